/*
 * On click, turns off editing of the group detail by calling the activity's disableEditing.
 */
package com.lorroren.tiancai;

import android.view.View;

class GroupDetailActivity$9 implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailActivity$9(GroupDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.disableEditing();
	}
}
