/*
 * Handles taps on the swipe-menu items of a list row. Menu index 0 opens a delete confirmation
 * whose confirm action removes that row's entry. Other indexes do nothing, and the method always
 * returns false.
 */
package com.lorroren.tiancai;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class DeviceWhiteListActivity$6 implements SwipeMenuListView.OnMenuItemClickListener {
	final DeviceWhiteListActivity activity;
	
	DeviceWhiteListActivity$6(DeviceWhiteListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			this.activity.showInfoTwoBtnPopup(this.activity.getString(R.string.prompt_del_whitelist), null,
					new DeviceWhiteListActivity$6$1(this),
					new DeviceWhiteListActivity$6$2(this, position), true);
			break;
		}
		return false;
	}
}
