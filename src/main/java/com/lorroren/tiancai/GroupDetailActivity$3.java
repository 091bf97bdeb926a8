/*
 * Closes the group detail screen when the attached view is clicked, by finishing the activity.
 */
package com.lorroren.tiancai;

import android.view.View;

class GroupDetailActivity$3 implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailActivity$3(GroupDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.finish();
	}
}
