/*
 * Confirm button of the delete confirmation: removes the entry at the captured position, refreshes
 * the adapter and sets modified, so that leaving the screen prompts to save.
 */
package com.lorroren.tiancai;

import android.view.View;

class DeviceWhiteListActivity$6$2 implements View.OnClickListener {
	final DeviceWhiteListActivity$6 parent;
	/**
	 * Captured when the swipe-menu item was clicked.
	 */
	final int position;
	
	DeviceWhiteListActivity$6$2(DeviceWhiteListActivity$6 parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		this.parent.activity.hideInfoTwoBtnPopup();
		this.parent.activity.whiteList.remove(this.position);
		this.parent.activity.whiteListAdapter.notifyDataSetChanged();
		this.parent.activity.modified = true;
	}
}
