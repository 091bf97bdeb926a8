/*
 * Cancel button of the add/edit popup: dismisses the popup without touching whiteList or the
 * modified flag, so any typed number is dropped.
 */
package com.lorroren.tiancai;

import android.view.View;

class DeviceWhiteListActivity$PopupAddWhiteList$2 implements View.OnClickListener {
	final DeviceWhiteListActivity$PopupAddWhiteList popup;
	final DeviceWhiteListActivity activity;
	
	DeviceWhiteListActivity$PopupAddWhiteList$2(DeviceWhiteListActivity$PopupAddWhiteList popup, DeviceWhiteListActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.popup.dismiss();
	}
}
