package com.lorroren.tiancai.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.util.Map;

/**
 * Keeps my position and uploads it. Extras: "interval" (seconds between uploads; the login's
 * iInterval or the server's update times) and "isSOS" (the next upload is an SOS, sos=1). Every
 * start, also the AlarmManager's, uploads the latest fix, or the first one to arrive. Fixes are
 * WGS-84: they are uploaded as they are and kept in GCJ-02, as the map and PrefsUtils readers expect.
 */
public class LocationService extends Service implements LocationListener {

	private LocationManager locationManager;
	private String provider;
	/** Seconds; 0 until a caller or the server names one. */
	private int interval;
	private Location lastFix;
	private long lastUploadTime;
	private boolean uploadDue;
	private boolean sos;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int newInterval = intent == null ? 0 : intent.getIntExtra("interval", 0);
		if (intent != null && intent.getBooleanExtra("isSOS", false)) {
			sos = true;
		}
		if (newInterval <= 0 && interval <= 0) {
			newInterval = SafeCloudApp.getBaseUpdateTime();
		}
		if (newInterval > 0 && newInterval != interval) {
			interval = newInterval;
			requestUpdates();
		}
		uploadDue = true;
		if (lastFix != null) {
			upload(lastFix);
		} else {
			// the first start takes the phone's last known fix, if it has one
			onLocationChanged(lastKnownFix());
		}
		return START_STICKY;
	}

	private void requestUpdates() {
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		if (locationManager == null) {
			return;
		}
		locationManager.removeUpdates(this);
		// the network provider, as the map's own dot uses; GPS where there is none
		provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		try {
			locationManager.requestLocationUpdates(provider, interval * 1000L, 0, this,
					Looper.getMainLooper());
		} catch (IllegalArgumentException | SecurityException e) {
			L.e("no location updates from " + provider, e);
		}
	}

	private Location lastKnownFix() {
		Location best = null;
		if (locationManager == null) {
			return null;
		}
		for (String name : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				Location location = locationManager.getLastKnownLocation(name);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (IllegalArgumentException | SecurityException e) {
				// no such provider or no permission: no fix from it
			}
		}
		return best;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		lastFix = location;
		LatLng gcj = Utils.wgs84ToGcj02(new LatLng(location.getLatitude(), location.getLongitude()));
		PrefsUtils.setMyLastLocation(gcj);
		Intent intent = new Intent("com.safecloud.sandbox.gotNewLocation");
		intent.putExtra("direction", location.getBearing());
		intent.putExtra("radius", location.getAccuracy());
		intent.putExtra("lat", gcj.latitude);
		intent.putExtra("lng", gcj.longitude);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// a start asked for it, or one interval has passed since the last upload
		if (uploadDue || System.currentTimeMillis() - lastUploadTime >= interval * 1000L) {
			upload(location);
		}
	}

	private void upload(Location location) {
		uploadDue = false;
		// without a login there is no ak to upload with; the fix is kept all the same
		if (SafeCloudApp.getMyLoginInfo() == null) {
			return;
		}
		lastUploadTime = System.currentTimeMillis();
		final ApiParams params = new ApiParams();
		params.put("lat", location.getLatitude() + "");
		params.put("lon", location.getLongitude() + "");
		if (sos) {
			params.put("sos", "1");
			sos = false;
		}
		BackeyPost request = new BackeyPost("track/uploadClientPositioning.action",
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						L.i("uploadClientPositioning " + (result == null ? null : result.state));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.e("uploadClientPositioning", error);
					}
				}) {

			@Override
			protected Map getRequestParams() {
				return params;
			}
		};
		request.setShouldCache(false);
		RequestManager.addRequest(request, this);
	}

	@Override
	public void onStatusChanged(String name, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String name) {
	}

	@Override
	public void onProviderDisabled(String name) {
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		RequestManager.cancelAll(this);
		super.onDestroy();
	}
}
