/*
 * Handles the server reply that lists chat groups. State 0 shows the server message. State 2
 * caches the raw result, parses it into the static group list and then calls
 * fetchGroupsFromServer. State 1 with code 100 reports a failed login and redirects to login. A
 * null reply or any other state shows a generic error.
 */
package com.lorroren.tiancai;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.HuanXinGroupAccount;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;

class HxGroupResponseListener implements Listener<APIResult> {

	final MainActivity activity;
	HxGroupResponseListener(final MainActivity act) {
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
			// Reacts only when the last request was sent after the current login, so a stale
			// rejection is ignored.
			if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()){
				if(oResult.code == 100){
					activity.showInfoPopup(activity.getString(R.string.service_login_succeed_fail), null);
					new Handler().postDelayed(new HxGroupRedirect(this), 2000);
				}else{
					activity.showInfoPopup(oResult.message, null);
				}
				}
		}else if (oResult.state == 2) {
			SafeCloudApp.toast(oResult.message);
			PrefsUtils.refresh("cache_hx_group_list", oResult.result);
			MainActivity.hxGroupList = JSONArray.parseArray(oResult.result, HuanXinGroupAccount.class);
			// Called only after hxGroupList has been replaced and cached.
			activity.fetchGroupsFromServer();
		}else {
			activity.showInfoPopup(activity.getString(R.string.service_return_null_error), null);
		}
	}

}
