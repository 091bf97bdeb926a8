/*
 * Handles a failed network request on the group detail screen: it hides the progress popup, passes
 * the error to the logging helper and shows the generic error popup.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class GroupDetailActivity$24 implements Response.ErrorListener {
	final GroupDetailActivity activity;

	 GroupDetailActivity$24(GroupDetailActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		activity.hideProgressPopup();
		L.handleException(error);       
		
		activity.showInfoPopup(this.activity.getString(R.string.err_with_text),
				null);
	}
}
