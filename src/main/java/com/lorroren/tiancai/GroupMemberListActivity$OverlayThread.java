/*
 * Runnable that the letter listener posts with a one-second delay; it hides the floating letter
 * overlay.
 */
package com.lorroren.tiancai;

import android.view.View;

class GroupMemberListActivity$OverlayThread implements Runnable {
	final GroupMemberListActivity activity;

	GroupMemberListActivity$OverlayThread(GroupMemberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        activity.overlayText.setVisibility(View.GONE);
	}
}
