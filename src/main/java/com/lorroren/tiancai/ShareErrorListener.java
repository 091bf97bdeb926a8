/*
 * When the share request fails at the network level, logs the error, shows a general server error
 * toast and hides the progress popup.
 */
package com.lorroren.tiancai;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class ShareErrorListener implements ErrorListener {

	final MainActivity activity;
	ShareErrorListener(final MainActivity act) {
		this.activity = act;
	}
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		SafeCloudApp.toast(R.string.server_general_error);
		activity.hideProgressPopup();
	}

}
