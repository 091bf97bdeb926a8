/*
 * Runs two seconds after an expired-login reply to the whitelist fetch: it clears stored login
 * data, opens LoginActivity and closes the whitelist screen.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class DeviceWhiteListActivity$1$1 implements Runnable {
	final DeviceWhiteListActivity$1 parent;
	
	DeviceWhiteListActivity$1$1(DeviceWhiteListActivity$1 parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		MainActivity.clearLoginInfo();
		Intent localIntent = new Intent(this.parent.activity.getApplication(), LoginActivity.class);
		this.parent.activity.startActivity(localIntent);
		this.parent.activity.finish();
	}
}
