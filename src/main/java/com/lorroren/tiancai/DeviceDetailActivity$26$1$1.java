package com.lorroren.tiancai;

import android.os.Handler;
import android.telephony.SmsManager;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.SmsContent;
import com.lorroren.tiancai.ui.TopBannerActivity;

/**
 * Handles the SMS-code response; only state 2 carries text to send to the device number.
 */
class DeviceDetailActivity$26$1$1 implements Response.Listener {
    final DeviceDetailActivity$26$1 owner;

    DeviceDetailActivity$26$1$1(DeviceDetailActivity$26$1 listener) {
        owner = listener;
    }

    public void onResponse(APIResult result) {
        owner.owner.activity.hideProgressPopup();
        // A null result shows a fixed string instead of a server message.
        if(result == null) {
            owner.owner.activity.showInfoPopup(owner.owner.activity.getString(R.string.data_null), null);
        } else if(result.state == 0) {
            owner.owner.activity.showInfoPopup(result.message, null);
        } else if(result.state == 2) {
            SafeCloudApp.toast(result.message);
            // result.result is parsed as JSON into SmsContent before anything is sent.
            String smsStr = ((SmsContent) JSONObject.parseObject(result.result, SmsContent.class)).getSMS();
            final android.telephony.SmsManager sm = SmsManager.getDefault();
            // The SMS goes from this phone to the device number, with no sent or delivery intents.
            sm.sendTextMessage(owner.owner.activity.user.getCTel(), null,smsStr, null, null);

            // This follow-up request passes no listener, so its outcome is ignored.
            owner.owner.activity.executeRequest("model/updateModel.action",
                    new ApiParams().with("type", "1").with("id", owner.owner.activity.friendId),
                    Request.Method.GET, null);

        } else if(result.state == 1) {
            // Only responses newer than the current login are acted on; older ones are dropped
            // without any popup.
            if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                if(result.code == 100) {
                    owner.owner.activity.showInfoPopup(owner.owner.activity.getString(R.string.your_need_to_relogin), null);
                    // The two-second delay keeps the popup visible before the logout runs.
                    new Handler().postDelayed(new DeviceDetailActivity$26$1$1$1(this), 2000L);
                } else {
                    owner.owner.activity.showInfoPopup(result.message, null);
                }
            }
        } else {
            owner.owner.activity.showInfoPopup(result.message, null);
        }
    }

    @Override
    public void onResponse(Object o) {
        onResponse(((APIResult)o));
    }
}
