/*
 * Left banner button handler for the scan screen; it simply closes the activity.
 */
package com.lorroren.tiancai;

import android.view.View;

class BLEDeviceScanActivity$1 implements View.OnClickListener {
	final BLEDeviceScanActivity activity;

	BLEDeviceScanActivity$1(BLEDeviceScanActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
