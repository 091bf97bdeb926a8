package com.lorroren.tiancai;

import android.view.View;

/**
 * Closes the list.
 */
class BackClickListener implements View.OnClickListener{
	final ContactListActivity activity;
	BackClickListener(ContactListActivity activity){this.activity = activity;}

	public void onClick(View v) {
		activity.finish();
	}
}
