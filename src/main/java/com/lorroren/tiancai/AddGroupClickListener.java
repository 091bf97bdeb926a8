/*
 * Closes the group popup, then opens the add-group screen only when the user already has a display
 * name; an empty name shows a hint asking the user to set one.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorroren.tiancai.ui.TopBannerActivity;

class AddGroupClickListener implements View.OnClickListener {

	final MainActivity activity;
	AddGroupClickListener(final MainActivity act) {
		this.activity = act;
	}
	public void onClick(View arg0) {
		activity.groupPopup.dismiss();
		if(TextUtils.isEmpty(TopBannerActivity.getMyInfo().getCName())){
			activity.showInfoPopup(activity.getString(R.string.set_CName_hint), null);
		}else{
			activity.startActivity(new Intent(activity, AddGroupActivity.class));
		}
	}

}
