/*
 * Handles the reply to the share request and keeps the title, text and link to share. A state 2
 * reply with a non-empty result is parsed as a token, and the share menu opens with that token and
 * the stored texts. State 1 with code 100, after a newer request, shows a login failure and
 * redirects to login two seconds later. A null reply and state 0 show a message.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.TokenId;
import com.lorroren.tiancai.ui.TopBannerActivity;

class ShareResponseListener implements Listener<APIResult> {

	final MainActivity activity;
	final String shareTitle, shareText, shareUrl;
	
	ShareResponseListener(final MainActivity act, String title, String text, String url) {
		this.activity = act;
		this.shareTitle = title;
		this.shareText = text;
		this.shareUrl = url;
	}
	public void onResponse(APIResult oResult) {
		activity.hideProgressPopup();
		if (oResult == null) {
			activity.showInfoPopup(activity.getString(R.string.service_return_null_error), null);
			return;
		}else if (oResult.state == 0) {
			activity.showInfoPopup(oResult.message, null);
			return;
		}else if (oResult.state == 2 &&  !TextUtils.isEmpty(oResult.result)) {
			SafeCloudApp.toast(oResult.message);
			TokenId tkId = JSON.parseObject(oResult.result, TokenId.class);
			activity.showShareMenu(tkId.getTokenId(), shareTitle, shareText, shareUrl);//分享
		}else if (oResult.state == 1) {
			if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()){
			if(oResult.code == 100){
				activity.showInfoPopup(activity.getString(R.string.service_login_succeed_fail), null);
				new Handler().postDelayed(new ShareLoginRedirect(this), 2000);
			}else{
				activity.showInfoPopup(oResult.message, null);
			}
			}
		}else {
				activity.showInfoPopup(activity.getString(R.string.service_return_null_error), null);
		}
	}

}
