/*
 * Right-button click after a search was cancelled; like the first search click, it reopens search
 * mode through showSearch.
 */
package com.lorroren.tiancai;

import android.view.View;

class ShowSearchAgainClickListener  implements  View.OnClickListener{
	final ContactListActivity activity;
	ShowSearchAgainClickListener(ContactListActivity activity){this.activity = activity;}

	public void onClick(View v) {
		activity.showSearch();
	}
}
