/*
 * Handles the server reply that carries the user's chat account. The progress popup is hidden
 * first, whatever the outcome. On state 2 it stores the first account's id and password in the app
 * and copies the user's display name into defaultText for the nickname. It then starts the chat
 * SDK login, whose result goes to HxLoginCallback. States 0 and 1 and the error cases behave as in
 * the other response listeners.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.HuanXinAccount;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.easemob.chat.EMChatManager;

import java.util.List;

class HxLoginResponseListener implements Listener<APIResult> {

	final MainActivity activity;
	HxLoginResponseListener(final MainActivity act) {
		this.activity = act;
	}
	public void onResponse(APIResult oResult) {
		activity.hideProgressPopup();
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
				new Handler().postDelayed(new HxLoginRedirect(this), 2000);
			}else{
				activity.showInfoPopup(oResult.message, null);
			}
			}
		}else if (oResult.state == 2) {
			SafeCloudApp.toast(oResult.message);
		    List<HuanXinAccount> accounts = JSONArray.parseArray(oResult.result, HuanXinAccount.class);
		    // An empty account list changes nothing; when several accounts arrive, only the first
		    // is used.
		    if(accounts.size() != 0){
			SafeCloudApp.getInstance().setUserName(accounts.get(0).getEasemobId());
			SafeCloudApp.getInstance().setPassword(accounts.get(0).getEasemobPwd());
			SafeCloudApp.defaultText = TopBannerActivity.getMyInfo().getCName();
			// Logs in only when both the id and the password are non-empty; otherwise it shows a
			// login problem notice instead.
			if (TextUtils.isEmpty(SafeCloudApp.getInstance().getUserName()) || TextUtils.isEmpty(SafeCloudApp.getInstance().getPassword())){
				activity.showInfoPopup(activity.getString(R.string.service_login_succeed_problem), null);
			}else{
				// ** start login
				EMChatManager.getInstance().login(SafeCloudApp.getInstance().getUserName(), SafeCloudApp.getInstance().getPassword(), new HxLoginCallback(this));
			}
		    }
		}else {
			activity.showInfoPopup(activity.getString(R.string.service_return_null_error), null);
		}
	}

}
