/*
 * Handles the server reply that lists chat friends. State 0 shows the server message. State 2
 * saves the raw result in preferences and parses it into the static friend list. State 1 with code
 * 100 reports a failed login and redirects to login. A null reply or any other state shows a
 * generic error.
 */
package com.lorroren.tiancai;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.HuanXinAccount;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;

class HxFriendResponseListener implements Listener<APIResult> {

	final MainActivity activity;
	HxFriendResponseListener(final MainActivity act) {
		this.activity = act;
	}
	public void onResponse(APIResult oResult) {
		if (oResult == null) {
			activity.showInfoPopup(activity.getString(R.string.service_return_null_error), null);
			return;
		}else if (oResult.state == 0) {
			activity.showInfoPopup(oResult.message, null);
			return;
		}else if (oResult.state == 1) {
			// Reacts only when the last request was sent after the current login, so a rejection
			// left over from an older session is ignored.
			if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()){
			if(oResult.code == 100){
				activity.showInfoPopup(activity.getString(R.string.service_login_succeed_fail), null);
				// The two-second delay leaves the message visible before HxFriendRedirect opens
				// the login screen.
				new Handler().postDelayed(new HxFriendRedirect(this), 2000);
			}else{
				activity.showInfoPopup(oResult.message, null);
			}
			}
		}else if (oResult.state == 2) {
			SafeCloudApp.toast(oResult.message);
			PrefsUtils.refresh("cache_hx_friend_list", oResult.result);
		    MainActivity.hxFriendList = JSONArray.parseArray(oResult.result, HuanXinAccount.class);
		}else {
			activity.showInfoPopup(activity.getString(R.string.service_return_null_error), null);
		}
	}

}
