/*
 * Handles taps on swipe menu items. It records the tapped member's id, then opens either the
 * rename popup or the delete confirmation.
 */
package com.lorroren.tiancai;

import com.lorroren.tiancai.model.CacheUserInfo;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class GroupMemberListActivity$4 implements SwipeMenuListView.OnMenuItemClickListener {
	final GroupMemberListActivity activity;

	GroupMemberListActivity$4(GroupMemberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu,
			int index) {
    	final CacheUserInfo user=(CacheUserInfo)GroupMemberListActivity.memberList.get(position);
		// selectedUserId is set before either action, because the delete request and the cache
		// update read it later.
		activity.selectedUserId=user.getId();
        switch (index) {
        case 0:
        	// The rename popup receives messageHandler, the value 0 and the row position.
        	// GroupMemberListHandler handles message 0 by reading "edittext" and "position" from
        	// the message data.
        	activity.showEditPopup(activity.getString(R.string.input_member_nickname), activity.messageHandler, 0, position);
            break;
        case 1:
    		activity.showInfoTwoBtnPopup(activity.getString(R.string.delete_group_member_prompt), null, new GroupMemberListActivity$4$1(this, position));
            break;
        }
        // Returning true for every index, including ones not handled above.
        return true;
	}

}
