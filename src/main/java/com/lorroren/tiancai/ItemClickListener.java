/*
 * Row-click listener for the contact list; the body of onItemClick is empty, so tapping a row does
 * nothing here.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener  implements  AdapterView.OnItemClickListener {
	final ContactListActivity activity;
	ItemClickListener(ContactListActivity activity){this.activity = activity;}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
	}
}
