/*
 * Posted to the number field once the popup is shown, it opens the soft keyboard for that field so
 * a number can be typed right away.
 */
package com.lorroren.tiancai;

import android.widget.EditText;

import com.lorroren.tiancai.utils.Utils;

class DeviceWhiteListActivity$PopupAddWhiteList$4 implements Runnable {
	final DeviceWhiteListActivity$PopupAddWhiteList popup;
	final DeviceWhiteListActivity activity;
	final EditText inputNo;
	
	DeviceWhiteListActivity$PopupAddWhiteList$4(DeviceWhiteListActivity$PopupAddWhiteList popup, DeviceWhiteListActivity activity, EditText inputNo) {
		this.popup = popup;
		this.activity = activity;
		this.inputNo = inputNo;
	}
	
	@Override
	public void run() {
		Utils.showInput(inputNo, this.popup.activity.activity);
	}
}
