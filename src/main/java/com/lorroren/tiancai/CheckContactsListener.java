/*
 * Receives the server's check of the phone numbers. It hides the progress popup, and for state 0
 * or 2 it stores the returned users in checkResults and rebuilds the full contact list with them.
 * For any other state the list stays as it is.
 */
package com.lorroren.tiancai;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.ContactListItem;

class CheckContactsListener implements Response.Listener<APIResult>{
	final ContactListActivity activity;
	CheckContactsListener(ContactListActivity activity){
		this.activity = activity;
	}
	public void onResponse(APIResult result) {
		
		activity.hideProgressPopup();
		
		if(result.state == 2 || result.state == 0){
			
			activity.checkResults = JSONArray.parseArray(result.result,  ContactListItem.class);
			
			//更新列表
			activity.refreshContactList(activity.contacts);
		}

	}
}
