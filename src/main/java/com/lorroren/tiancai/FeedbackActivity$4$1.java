/*
 * Handles the server reply to a feedback send, first hiding the progress popup. A null reply shows
 * a load failure. States 0 and 2 thank the user and close the screen when the popup's button is
 * pressed. State 1 shows the server's message or, for code 100, logs the user out. Any other state
 * shows a generic failure.
 */
package com.lorroren.tiancai;

import android.os.Handler;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;

class FeedbackActivity$4$1 implements Response.Listener<APIResult> {
	final FeedbackActivity$4 owner;

	 FeedbackActivity$4$1(FeedbackActivity$4 feedbackActivity$4) {
		this.owner = feedbackActivity$4;
	}

	@Override
	public void onResponse(APIResult response) {
		owner.activity.hideProgressPopup();
		if (response == null) {
			owner.activity.showInfoPopup(owner.activity.getString(R.string.getDataFail), null);
		} else if ((response.state == 0) || (response.state == 2)){
			owner.activity.showInfoPopup(owner.activity.getString(R.string.thanks_for_your_valuable_advice), null, new FeedbackActivity$4$1$1(this), false);
		} else if (response.state == 1) {
			if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) { // only the last request need show this									
				if (response.code == 100) {
					owner.activity.showInfoPopup(owner.activity.getString(R.string.kick_out), null);
					// The delay leaves the kick-out message on screen for two seconds before the
					// switch to the login screen.
					new Handler().postDelayed(new FeedbackActivity$4$1$2(this), 2000L);										
				}else {
					owner.activity.showInfoPopup(response.message, null);
				}
			}
		} else {
			owner.activity.showInfoPopup(owner.activity.getString(R.string.operation_failed), null);
		}
	}
}
