/*
 * On a failed add-friend request, logs the Volley error and shows the request-timeout toast.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class FriendRequestErrorListener implements  Response.ErrorListener{
	final ContactListHandler handler;
	FriendRequestErrorListener(ContactListHandler handler){
		this.handler = handler;
	}
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		SafeCloudApp.toast(R.string.request_timeout);
	}
}
