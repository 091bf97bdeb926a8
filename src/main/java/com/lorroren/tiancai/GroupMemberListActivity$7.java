/*
 * Click handler for the add-member row. It opens ModifyGroupMemberActivity for the group in the
 * static groupId.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

class GroupMemberListActivity$7 implements View.OnClickListener {
	final GroupMemberListActivity activity;

	GroupMemberListActivity$7(GroupMemberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        Intent intent = new Intent(activity,ModifyGroupMemberActivity.class);
        intent.putExtra("groupId", GroupMemberListActivity.groupId);
        activity.startActivity(intent);
	}
}
