/*
 * Right-button click that puts the contact list into search mode through showSearch.
 */
package com.lorroren.tiancai;

import android.view.View;

class ShowSearchClickListener implements View.OnClickListener{
	final ContactListActivity activity;
	ShowSearchClickListener(ContactListActivity activity){this.activity = activity;}

	public void onClick(View v) {
		activity.showSearch();
	}
}
