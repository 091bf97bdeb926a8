/*
 * Volley listener for the reply to the add-group-users request; it holds the EmGroupSyncCallback
 * that sent it.
 */
package com.lorroren.tiancai;

import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;

class EmGroupAddResponseListener implements Listener<APIResult> {

	final EmGroupSyncCallback parent;
	EmGroupAddResponseListener(EmGroupSyncCallback o) {
		this.parent = o;
	}
	public void onResponse(APIResult result) {

	}

}
