package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.lorroren.tiancai.location.LocationService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocationTest extends AppTestBase {
	private LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Runs the next start of LocationService that the app asked for (a Service runs only when started). */
	private <T extends Service> T runStartedService(Class<T> cls, T running) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				if (running == null) {
					return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
				}
				running.onStartCommand(intent, 0, 2);
				return running;
			}
		}
		throw new AssertionError("the app started no " + cls.getSimpleName());
	}

	private void fix(double lat, double lon) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(fix);
	}

	// Job 1: my position is uploaded on the server's interval; my friends' maps read it
	@Test
	public void myPositionIsUploadedAndIsWhatFriendsSee() {
		String ann = server.addUser("13800000001", "secret1", "Ann");
		server.addFriend(ann, server.addUser("13800000002", "secret2", "Bob"));
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		login("13800000001", "secret1");
		runStartedService(LocationService.class, null);
		fix(31.2304, 121.4737);
		waitFor("the upload", () -> server.tracks().positions(ann).size() == 1);
		JSONObject info = server.userInfo(ann);
		assertEquals(31.2304, info.getDoubleValue("iLat"), 1e-9);
		assertEquals(121.4737, info.getDoubleValue("iLon"), 1e-9);
	}
}
