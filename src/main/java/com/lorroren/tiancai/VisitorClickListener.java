/*
 * Confirm action of the visitor prompt shown for add-friend. It closes the two-button popup and
 * opens VisitorCompleteActivity, using the activity passed in as the intent's context.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

class VisitorClickListener implements View.OnClickListener{
	final ContactListHandler handler;
	final ContactListActivity activity;
	
	VisitorClickListener(ContactListHandler handler,ContactListActivity activity){
		this.handler = handler;
		this.activity = activity;
	}

	public void onClick(View v) {
		handler.activity.hideInfoTwoBtnPopup();
		//跳转到VisitorCompleteActivity
		handler.activity.startActivity(new Intent(activity, VisitorCompleteActivity.class));
	}
}
