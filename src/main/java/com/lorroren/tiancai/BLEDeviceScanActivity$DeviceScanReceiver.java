/*
 * Receives the scan-stop broadcast that the activity registers for, hides the progress popup and
 * rebuilds both device lists from the latest scan results.
 */
package com.lorroren.tiancai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

class BLEDeviceScanActivity$DeviceScanReceiver extends BroadcastReceiver {
	final BLEDeviceScanActivity activity;

	BLEDeviceScanActivity$DeviceScanReceiver(BLEDeviceScanActivity activity) {
		super();
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		activity.hideProgressPopup();
		Logger.i("Scan stop receiver");
		activity.refreshDeviceLists();
	}
}
