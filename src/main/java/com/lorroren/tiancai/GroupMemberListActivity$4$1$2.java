/*
 * Error path of the delete-member request. It passes the Volley error to L.handleException and
 * shows the unknown-error popup, and it changes neither memberList nor the cache.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class GroupMemberListActivity$4$1$2 implements Response.ErrorListener {
	final GroupMemberListActivity$4$1 clickListener;

	GroupMemberListActivity$4$1$2(GroupMemberListActivity$4$1 clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
    	clickListener.menuListener.activity.showInfoPopup(clickListener.menuListener.activity.getString(R.string.unknow_err), null);
    }
}
