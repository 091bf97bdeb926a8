/*
 * Close-button handler that only dismisses the activity's group popup.
 */
package com.lorroren.tiancai;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {

	final MainActivity activity;
	PopupCloseClickListener(final MainActivity act) {
		this.activity = act;
	}
	public void onClick(View arg0) {
		activity.groupPopup.dismiss();
	}

}
