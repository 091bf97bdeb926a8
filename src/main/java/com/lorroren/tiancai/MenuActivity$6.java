package com.lorroren.tiancai;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.UnreadMessage;
import com.lorroren.tiancai.ui.TopBannerActivity;

/**
 * Handles the unread-count reply.
 */
class MenuActivity$6 implements Listener<APIResult> {
    final MenuActivity activity;

    MenuActivity$6(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResult resp) {
        // A null reply means the request got no answer and is shown as a network error.
        if (resp == null) {
            activity.showInfoPopup(activity.getString(R.string.network_exception), null);
        } else if (resp.state == 0) {
            activity.showInfoPopup(resp.message, null);
        } else if (resp.state == 1) {
            // Errors are shown only for requests made after the latest login; earlier replies are
            // silently ignored.
            if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                // code 100: login token expired, return to the login screen
                if (resp.code == 100) {
                    activity.showInfoPopup(activity.getString(R.string.info_token_expired), null);
                    // The 2000 ms delay keeps the expiry popup on screen before the login screen
                    // replaces this one.
                    new Handler().postDelayed(new MenuActivity$6$1(this), 2000L);
                } else {
                    activity.showInfoPopup(resp.message, null);
                }
            }
        } else if (resp.state == 2) {
            SafeCloudApp.toast(resp.message);
            // State 2 carries the count as JSON. The icon update is posted to the handler instead
            // of being done inline.
            final UnreadMessage unreadMessage = JSON.parseObject(resp.result, UnreadMessage.class);
            new Handler().post(new MenuActivity$6$2(this, unreadMessage));
        } else {
            // Any other state is treated as a network error.
            activity.showInfoPopup(activity.getString(R.string.network_exception), null);
        }
    }
}
