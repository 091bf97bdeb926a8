/*
 * Click handler for the popup's content view: it moves focus to the phone number field and opens
 * the soft keyboard through Utils.showInput, so tapping the popup background brings the keyboard
 * back to that field.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.EditText;

import com.lorroren.tiancai.utils.Utils;

class DeviceWhiteListActivity$PopupAddWhiteList$1 implements View.OnClickListener {
	final DeviceWhiteListActivity$PopupAddWhiteList popup;
	final DeviceWhiteListActivity activity;
	final EditText inputNo;
	
	DeviceWhiteListActivity$PopupAddWhiteList$1(DeviceWhiteListActivity$PopupAddWhiteList popup, DeviceWhiteListActivity activity, EditText inputNo) {
		this.popup = popup;
		this.activity = activity;
		this.inputNo = inputNo;
	}
	
	@Override
	public void onClick(View view) {
		inputNo.requestFocus();
		Utils.showInput(inputNo, this.popup.activity.activity);
	}
}
