/*
 * Confirm-button handler for the delete prompt. It closes the two-button popup, then sends
 * friendgroup/deleteMember.action with the static group id and the selected user's id.
 */
package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.http.ApiParams;

class GroupMemberListActivity$4$1 implements View.OnClickListener {
	final GroupMemberListActivity$4 menuListener;
	/**
	 * Row index that the success listener removes from memberList.
	 */
	final int position;

	GroupMemberListActivity$4$1(GroupMemberListActivity$4 menuListener, int position) {
		this.menuListener = menuListener;
		this.position = position;
	}

	@Override
    public void onClick(View arg0) {
		menuListener.activity.hideInfoTwoBtnPopup();
		menuListener.activity.executeRequest("friendgroup/deleteMember.action", new ApiParams().with("groupId", GroupMemberListActivity.groupId).
		        with("id", menuListener.activity.selectedUserId), 0,
		        new GroupMemberListActivity$4$1$1(this),
		        new GroupMemberListActivity$4$1$2(this));
    }
}
