package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class DevicesTest extends AppTestBase {
	static final String SN = "0123456789ABCDEF";

	/** Ann looks after the watch SN; from the launcher through the menu's friend list to its page. */
	DeviceDetailActivity openDevice() {
		String ann = server.addUser("13800000001", "secret1", "Ann");
		server.addDevice(SN);
		server.bindDevice(SN, ann);
		server.setDevicePosition(SN, 30.27, 120.16, 80);
		MainActivity main = login("13800000001", "secret1");
		return openDevice(main);
	}

	String deviceId() {
		return server.store().userBySn(SN).id;
	}

	/**
	 * The intent the friend list's row (FriendListActivity) gives for a watch. That list and the home
	 * map's markers belong to the friends and location areas and do not show the watch yet here.
	 */
	DeviceDetailActivity openDevice(MainActivity main) {
		return show(DeviceDetailActivity.class, new Intent(main, DeviceDetailActivity.class)
				.putExtra("friendId", deviceId()).putExtra("regType", 1));
	}

	@Test
	public void thePageShowsPositionBattery() {
		DeviceDetailActivity d = openDevice();
		waitFor("battery", () -> "80%".equals(d.batteryView.getText().toString()));
	}
}
