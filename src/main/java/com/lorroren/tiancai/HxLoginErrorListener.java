/*
 * When the chat account request fails at the network level, logs the error and hides the progress
 * popup so it does not stay on screen.
 */
package com.lorroren.tiancai;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class HxLoginErrorListener implements ErrorListener {

	final MainActivity activity;
	HxLoginErrorListener(final MainActivity act) {
		this.activity = act;
	}
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		activity.hideProgressPopup();
	}

}
