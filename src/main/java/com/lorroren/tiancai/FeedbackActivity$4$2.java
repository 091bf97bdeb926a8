/*
 * Failure path of the feedback request: it logs the VolleyError, hides the progress popup and
 * shows a toast that posting failed.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class FeedbackActivity$4$2 implements Response.ErrorListener {
	final FeedbackActivity$4 owner;

	 FeedbackActivity$4$2(FeedbackActivity$4 feedbackActivity$4) {
		this.owner = feedbackActivity$4;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		owner.activity.hideProgressPopup();
		SafeCloudApp.toast(R.string.postDataFail);
	}
}
