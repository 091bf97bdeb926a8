/*
 * Swipe menu creator for the list: it reads each menu's view type, but neither type 0 nor type 1
 * adds any menu item.
 */
package com.lorroren.tiancai;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;

class DeviceWhiteListActivity$5 implements SwipeMenuCreator {
	final DeviceWhiteListActivity activity;
	
	DeviceWhiteListActivity$5(DeviceWhiteListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void create(SwipeMenu menu) {
		switch (menu.getViewType()) {
		case 0:
			break;
		case 1:
		}
	}
}
