/*
 * Whenever the popup is dismissed, by any route, the indicator arrow goes back to its downward
 * image.
 */
package com.lorroren.tiancai;

import android.widget.PopupWindow;

class TriangleResetDismissListener implements PopupWindow.OnDismissListener {

	final MainActivity activity;
	TriangleResetDismissListener(final MainActivity act) {
		this.activity = act;
	}
	public void onDismiss() {
		activity.showTriangle(R.drawable.triangle_down);

	}

}
