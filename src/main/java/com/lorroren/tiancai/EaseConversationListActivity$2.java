/*
 * Click listener for the top bar's back button; it finishes the activity.
 */
package com.lorroren.tiancai;

import android.view.View;

class EaseConversationListActivity$2 implements View.OnClickListener {
	final EaseConversationListActivity activity;

	 EaseConversationListActivity$2(EaseConversationListActivity easeConversationListActivity) {
		activity = easeConversationListActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
