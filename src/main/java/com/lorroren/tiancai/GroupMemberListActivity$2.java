/*
 * Click handler for the banner's back button; it finishes the member list activity.
 */
package com.lorroren.tiancai;

import android.view.View;

class GroupMemberListActivity$2 implements View.OnClickListener {
	final GroupMemberListActivity activity;

	GroupMemberListActivity$2(GroupMemberListActivity activity) {
		this.activity = activity;
	}
	
	 @Override
	 public void onClick(View v) {
         activity.finish();
	 }
}
