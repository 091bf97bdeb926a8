/*
 * Save button of the unsaved-changes prompt: sends the list through saveWhiteList, whose state 0
 * or 2 reply then closes the screen.
 */
package com.lorroren.tiancai;

import android.view.View;

class DeviceWhiteListActivity$2$2 implements View.OnClickListener {
	final DeviceWhiteListActivity$2 parent;
	
	DeviceWhiteListActivity$2$2(DeviceWhiteListActivity$2 parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View view) {
		this.parent.activity.saveWhiteList();
	}
}
