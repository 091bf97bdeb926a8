/*
 * Hides the activity's letter overlay when the handler runs it, one second after the last index
 * touch.
 */
package com.lorroren.tiancai;

import android.view.View;

 class AddGroupMemberActivity$OverlayThread implements Runnable {
	private AddGroupMemberActivity activity;
	
	AddGroupMemberActivity$OverlayThread(AddGroupMemberActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.overlayText.setVisibility(View.GONE);
	}
}
