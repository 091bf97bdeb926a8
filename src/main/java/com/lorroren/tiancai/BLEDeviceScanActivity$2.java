/*
 * Opens the detail screen for a tapped entry in the own-devices list, passing the matched user's
 * registration type and id. Entries without user info are ignored. The position indexes myDevices,
 * so that list must match what the adapter shows.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorroren.tiancai.model.BTDeviceSearchResult;

class BLEDeviceScanActivity$2 implements AdapterView.OnItemClickListener {
	final BLEDeviceScanActivity activity;

	BLEDeviceScanActivity$2(BLEDeviceScanActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (((BTDeviceSearchResult) activity.myDevices.get(position)).getUserInfo() != null) {
			Intent intent = new Intent(activity, DeviceDetailActivity.class);
			intent.putExtra("regType", ((BTDeviceSearchResult) activity.myDevices.get(position)).getUserInfo().getIRegType());
			intent.putExtra("friendId", ((BTDeviceSearchResult) activity.myDevices.get(position)).getUserInfo().getId());
			activity.startActivity(intent);
		}
	}
}
