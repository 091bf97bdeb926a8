/*
 * Button handler of the thank-you popup shown after a successful send. It closes the popup and
 * finishes the feedback screen.
 */
package com.lorroren.tiancai;

import android.view.View;

class FeedbackActivity$4$1$1 implements View.OnClickListener {
	final FeedbackActivity$4$1 owner;

	 FeedbackActivity$4$1$1(FeedbackActivity$4$1 feedbackActivity$4$1) {
		this.owner = feedbackActivity$4$1;
	}

	@Override
	public void onClick(View v) {
		owner.owner.activity.hideInfoPopup();
		owner.owner.activity.finish(); 
	}
}
