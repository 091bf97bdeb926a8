/*
 * Handles the server reply to the whitelist fetch started by showEmergencyPopup, either filling
 * the shared whiteList or showing an error. A state of 2 with a non-empty result carries the list.
 * State 0 and unknown states show a message. State 1 counts only for requests made after the
 * latest login, and code 100 there leads to a forced logout.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.NameAndTel;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.List;

class DeviceWhiteListActivity$1 implements Response.Listener<APIResult> {
	final DeviceWhiteListActivity activity;

	DeviceWhiteListActivity$1(DeviceWhiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResult result) {
		this.activity.hideProgressPopup();
		if (result == null) {
			this.activity.showInfoPopup(this.activity.getString(R.string.network_anomalies2), null);
		} else if (result.state == 0) {
			this.activity.showInfoPopup(result.message, null);
		} else if ((result.state == 2) && (!TextUtils.isEmpty(result.result))) {
			SafeCloudApp.toast(result.message);
			if ((result.result != null) && (!result.result.equals(""))) {
				List plist = JSONArray.parseArray(result.result, NameAndTel.class);
				this.activity.whiteList.clear();
				this.activity.whiteList.addAll(plist);
				// Names are rewritten by position, so index 0 becomes SOS1 and index 1 becomes
				// SOS2, replacing whatever name the server sent.
				for (int i = 0; i < this.activity.whiteList.size(); i++) {
					((NameAndTel) this.activity.whiteList.get(i)).setCName("SOS" + (i + 1));
				}
				this.activity.whiteListAdapter.notifyDataSetChanged();
			}
		} else if (result.state == 1) {
			// Replies to requests older than the latest login are dropped with no popup at all.
			if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
				if (result.code == 100) {
					this.activity.showInfoPopup(this.activity.getString(R.string.login_has_expired), null);
					new Handler().postDelayed(new DeviceWhiteListActivity$1$1(this), 2000L);
				} else {
					this.activity.showInfoPopup(result.message, null);
				}
			}
		} else {
			this.activity.showInfoPopup(this.activity.getString(R.string.network_anomalies2), null);
		}
	}
}
