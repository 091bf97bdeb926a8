/*
 * Saves the group's edits on click, after first calling setRightClickable(false) on the activity
 * before the save starts.
 */
package com.lorroren.tiancai;

import android.view.View;

class GroupDetailActivity$4 implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailActivity$4(GroupDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.setRightClickable(false);
		this.activity.saveChanges();
	}
}
