/*
 * Volley listener for the reply to the delete-group-users request; it holds the
 * EmGroupSyncCallback that sent it.
 */
package com.lorroren.tiancai;

import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;

class EmGroupDelResponseListener implements Listener<APIResult> {

	final EmGroupSyncCallback parent;
	EmGroupDelResponseListener(EmGroupSyncCallback o) {
		this.parent = o;
	}
	public void onResponse(APIResult result) {

	}

}
