/*
 * Handles the back key for the group popup: it closes the popup, turns the indicator arrow down
 * and sets backPending on the activity.
 */
package com.lorroren.tiancai;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

	final MainActivity activity;
	BackKeyListener(final MainActivity act) {
		this.activity = act;
	}
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.groupPopup.dismiss();
			activity.showTriangle(R.drawable.triangle_down);
			activity.backPending = true;
			// Returning true consumes the back key, so no other handler gets it; all other keys
			// pass through.
			bRet = true;
		}
		return bRet;
	}

}
