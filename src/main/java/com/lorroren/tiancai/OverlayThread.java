/*
 * Runnable posted on the activity's handler that hides the floating letter overlay.
 */
package com.lorroren.tiancai;

import android.view.View;

class OverlayThread implements Runnable{
	final ContactListActivity activity;
	OverlayThread(ContactListActivity activity){this.activity = activity;}

	public void run() {
		activity.overlayText.setVisibility(View.GONE);
	}
}
