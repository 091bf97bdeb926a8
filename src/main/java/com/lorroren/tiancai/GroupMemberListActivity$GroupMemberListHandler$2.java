/*
 * Error path of the rename request. It closes the progress popup, passes the Volley error to
 * L.handleException and shows a network-failure toast, leaving the nickname unchanged.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class GroupMemberListActivity$GroupMemberListHandler$2 implements Response.ErrorListener {
	final GroupMemberListActivity$GroupMemberListHandler handler;
	final GroupMemberListActivity activity;

	GroupMemberListActivity$GroupMemberListHandler$2(GroupMemberListActivity$GroupMemberListHandler handler,
			GroupMemberListActivity activity) {
		this.handler = handler;
		this.activity = activity;
	}
	
    @Override
    public void onErrorResponse(VolleyError error) {
        // Hiding the popup first keeps the progress popup from staying open after a failed
        // request.
        activity.hideProgressPopup();
        L.handleException(error);
        SafeCloudApp.toast(R.string.network_failed);
    }

}
