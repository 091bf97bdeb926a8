/*
 * Back button listener on the top bar; it finishes the feedback screen.
 */
package com.lorroren.tiancai;

import android.view.View;

class FeedbackActivity$3 implements View.OnClickListener {
	final FeedbackActivity activity;

	 FeedbackActivity$3(FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
