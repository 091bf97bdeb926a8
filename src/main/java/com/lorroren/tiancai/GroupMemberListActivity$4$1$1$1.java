/*
 * Runs two seconds after the delete response reports an identity check failure. It clears the
 * stored login info, opens LoginActivity and finishes the member list activity, reaching that
 * activity through the enclosing listeners.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class GroupMemberListActivity$4$1$1$1 implements Runnable {
	final GroupMemberListActivity$4$1$1 responseListener;

	GroupMemberListActivity$4$1$1$1(GroupMemberListActivity$4$1$1 responseListener) {
		this.responseListener = responseListener;
	}
	
	@Override
	public void run() {
        MainActivity.clearLoginInfo();
        Intent i=new Intent(responseListener.clickListener.menuListener.activity.getApplication(), LoginActivity.class);
        responseListener.clickListener.menuListener.activity.startActivity(i);
        responseListener.clickListener.menuListener.activity.finish();
	}
}
