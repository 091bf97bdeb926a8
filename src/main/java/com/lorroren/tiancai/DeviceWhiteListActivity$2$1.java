/*
 * Discard button of the unsaved-changes prompt: closes the whitelist screen and drops the
 * in-memory edits without sending them.
 */
package com.lorroren.tiancai;

import android.view.View;

class DeviceWhiteListActivity$2$1 implements View.OnClickListener {
	final DeviceWhiteListActivity$2 parent;
	
	DeviceWhiteListActivity$2$1(DeviceWhiteListActivity$2 parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View view) {
		this.parent.activity.finish();
	}
}
