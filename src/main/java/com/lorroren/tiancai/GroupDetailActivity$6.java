/*
 * On click, makes the btn_dismiss view unclickable and then starts sharing the group, whichever
 * view this listener is attached to.
 */
package com.lorroren.tiancai;

import android.view.View;

class GroupDetailActivity$6 implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailActivity$6(GroupDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.findViewById(R.id.btn_dismiss).setClickable(false);
		this.activity.shareGroup();
	}
}
