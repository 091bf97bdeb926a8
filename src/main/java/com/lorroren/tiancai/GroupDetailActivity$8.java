/*
 * Asks the user to confirm clearing the group's chat history. The clearing itself runs only from
 * the dialog's confirm handler, GroupDetailActivity$8$1.
 */
package com.lorroren.tiancai;

import android.view.View;

class GroupDetailActivity$8 implements View.OnClickListener {
	final GroupDetailActivity activity;

	 GroupDetailActivity$8(GroupDetailActivity activity) {
		this.activity = activity;
	}
  
	public void onClick(View view) {
		this.activity.showInfoTwoBtnPopup(this.activity.getResources().getString(R.string.confirm_clear_chathistroy),
				null,new GroupDetailActivity$8$1(this));
	}
}
