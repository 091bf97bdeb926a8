/*
 * Back button handler for the top banner. When an edit or delete has set modified, it asks whether
 * to save, with $2$1 discarding and $2$2 saving; otherwise it closes the screen at once.
 */
package com.lorroren.tiancai;

import android.view.View;

class DeviceWhiteListActivity$2 implements View.OnClickListener {
	final DeviceWhiteListActivity activity;
	
	DeviceWhiteListActivity$2(DeviceWhiteListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (this.activity.modified) {
			this.activity.showInfoTwoBtnPopup(this.activity.getString(R.string.prompt_modified_save), null,
					new DeviceWhiteListActivity$2$1(this), new DeviceWhiteListActivity$2$2(this), true);
		} else {
			this.activity.finish();
		}
	}
}
