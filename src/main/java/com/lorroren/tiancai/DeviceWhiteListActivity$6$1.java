/*
 * Cancel button of the delete confirmation: only hides the two-button popup, leaving whiteList and
 * the modified flag unchanged.
 */
package com.lorroren.tiancai;

import android.view.View;

class DeviceWhiteListActivity$6$1 implements View.OnClickListener {
	final DeviceWhiteListActivity$6 parent;
	
	DeviceWhiteListActivity$6$1(DeviceWhiteListActivity$6 parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View view) {
		this.parent.activity.hideInfoTwoBtnPopup();
	}
}
