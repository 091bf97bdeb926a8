/*
 * Handles the cancel button shown during search by making the contact list leave search mode
 * through hideSearch.
 */
package com.lorroren.tiancai;

import android.view.View;

class CancelSearchClickListener  implements  View.OnClickListener{
	final ContactListActivity activity;
	CancelSearchClickListener(ContactListActivity activity){this.activity = activity;}

	public void onClick(View v) {
		activity.hideSearch();
	}
}
