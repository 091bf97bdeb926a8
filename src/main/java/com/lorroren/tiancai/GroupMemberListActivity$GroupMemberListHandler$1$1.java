/*
 * Runs two seconds after the rename response reports an identity check failure. It clears the
 * stored login info, opens LoginActivity and finishes the member list activity.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class GroupMemberListActivity$GroupMemberListHandler$1$1 implements Runnable {
	final GroupMemberListActivity$GroupMemberListHandler$1 listener;

	GroupMemberListActivity$GroupMemberListHandler$1$1(GroupMemberListActivity$GroupMemberListHandler$1 listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
        MainActivity.clearLoginInfo();
        Intent i=new Intent(listener.activity, LoginActivity.class);
        listener.activity.startActivity(i);
        listener.activity.finish();
	}
}
