/*
 * Send button handler. It refuses empty text with a popup; otherwise it shows the progress popup
 * and posts content and feedbackType to feedback/sendFeedback.action, with FeedbackActivity$4$1
 * and FeedbackActivity$4$2 handling the reply and errors.
 */
package com.lorroren.tiancai;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorroren.tiancai.http.ApiParams;

class FeedbackActivity$4 implements View.OnClickListener {
	final FeedbackActivity activity;
	final EditText text;

	 FeedbackActivity$4(FeedbackActivity feedbackActivity, final EditText text) {
		activity = feedbackActivity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {

		// Text made only of whitespace counts as content, since TextUtils.isEmpty checks only for
		// null or zero length.
		if (TextUtils.isEmpty(text.getText().toString())){
			this.activity.showInfoPopup(this.activity.getString(R.string.fill_in_content), this.activity.getString(R.string.got_it));
		}
		else {
			this.activity.showProgressPopup();
			
			ApiParams params = new ApiParams();
			params.with("content", text.getText().toString());
			params.with("type", this.activity.feedbackType);
			this.activity.executeRequest("feedback/sendFeedback.action", params,  0,
					new FeedbackActivity$4$1(this),
					new FeedbackActivity$4$2(this));
		}
	}
}
