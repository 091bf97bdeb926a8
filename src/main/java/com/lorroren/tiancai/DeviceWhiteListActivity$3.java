/*
 * Right-hand Save text in the top banner: uploads the current list through saveWhiteList whether
 * or not anything changed.
 */
package com.lorroren.tiancai;

import android.view.View;

class DeviceWhiteListActivity$3 implements View.OnClickListener {
	final DeviceWhiteListActivity activity;
	
	DeviceWhiteListActivity$3(DeviceWhiteListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.saveWhiteList();
	}
}
