/*
 * Swipe listener whose start and end callbacks are both empty, so registering it adds no behaviour
 * to swiping.
 */
package com.lorroren.tiancai;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class GroupMemberListActivity$5 implements SwipeMenuListView.OnSwipeListener {
	final GroupMemberListActivity activity;

	GroupMemberListActivity$5(GroupMemberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSwipeEnd(int arg0) { }
	@Override
	public void onSwipeStart(int arg0) { }
}
