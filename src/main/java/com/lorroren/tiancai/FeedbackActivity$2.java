/*
 * Tapping the underlined customer service text asks for confirmation before calling;
 * FeedbackActivity$2$1 makes the call itself.
 */
package com.lorroren.tiancai;

import android.view.View;

class FeedbackActivity$2 implements View.OnClickListener {
	final FeedbackActivity activity;

	 FeedbackActivity$2(FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showInfoTwoBtnPopup(this.activity.getString(R.string.alert_make_sure_call_customer_service), null, new FeedbackActivity$2$1(this));
	}
}
