/*
 * Builds the swipe menu for each list row according to the row's view type. Only a group host gets
 * menu items.
 */
package com.lorroren.tiancai;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class GroupMemberListActivity$3 implements SwipeMenuCreator {
	final GroupMemberListActivity activity;

	GroupMemberListActivity$3(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		// For view type 1, the menu is rename then delete; for view type 2, it is rename only; any
		// other type gets no items. GroupMemberListActivity$4 relies on this order, where index 0
		// is rename and index 1 is delete.
		switch(menu.getViewType()) {
        case 1:
        	// For a user who is not the group host, the menu stays empty, so none of the actions
        	// are offered.
        	if(activity.isGroupHost) {
		        SwipeMenuItem item = new SwipeMenuItem(activity.getApplicationContext());
		        item.setBackground(new ColorDrawable(Color.rgb(0xCC, 0xCC,
		                0xCC)));
		        // set item width
		        item.setWidth(activity.dpToPx(60));
		        item.setTitle(activity.getString(R.string.rename_member));
		        item.setTitleSize(18);
		        item.setTitleColor(Color.WHITE);
		        menu.addMenuItem(item);

		        // create "delete" item
		        item = new SwipeMenuItem(activity.getApplicationContext());
		        // The delete item shows an icon and no title, unlike the rename item.
		        item.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
		                0x00)));
		        // set item width
		        item.setWidth(activity.dpToPx(60));
		        // set a icon
		        item.setIcon(R.drawable.deletebtn);
		        menu.addMenuItem(item);
        	}
        	break;
        case 2:
        	if(activity.isGroupHost) {
		        SwipeMenuItem item = new SwipeMenuItem(activity.getApplicationContext());
		        item.setBackground(new ColorDrawable(Color.rgb(0xCC, 0xCC,
		                0xCC)));
		        // set item width
		        item.setWidth(activity.dpToPx(60));
		        item.setTitle(activity.getString(R.string.rename_member));
		        item.setTitleSize(18);
		        item.setTitleColor(Color.WHITE);
		        menu.addMenuItem(item);
        	}
        	break;
        default:
        	break;
        }
    }
}
