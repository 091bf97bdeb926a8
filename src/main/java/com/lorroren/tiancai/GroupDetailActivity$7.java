/*
 * Opens the group QR code screen for the current group. The group detail is passed as JSON in the
 * "groupInfo" extra, and the screen uses a from-top transition.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

class GroupDetailActivity$7 implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailActivity$7(GroupDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Clicks do nothing until the group detail has been loaded.
		if (this.activity.groupDetail != null) {
			Intent intent = new Intent(this.activity.activity, GroupQRCodeActivity.class);
			intent.putExtra("groupInfo", JSON.toJSONString(this.activity.groupDetail));
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(R.anim.activity_in_from_top, R.anim.activity_out_to_top);
		}
	}
}
