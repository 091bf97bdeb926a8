package com.lorroren.tiancai;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.UnreadMessage;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

class MainActivity$13
    implements Response.Listener<APIResult>
{

    final MainActivity mainActivity;

    MainActivity$13(final MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResponse(final APIResult result)
    {
        // Handles the unread count reply. Only state 2 updates the icon; other states show a
        // message.
        L.i("getNewMessageNum_"+result);

        if (result == null) {
            mainActivity.showInfoPopup(mainActivity.getString(R.string.warn_connection_timeout), null);
            return;
        } else if (result.state == 0) {

            mainActivity.showInfoPopup(result.message, null);

        } else if (result.state == 1) {
            // Errors are shown only for requests sent after the latest login, so replies to older
            // requests stay silent.
            if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                if (result.code == 100) {
                    mainActivity.showInfoPopup(mainActivity.getString(R.string.warn_login_time_out), null);
                    // The login screen opens 2000 ms later, after the timeout message has been
                    // shown.
                    new Handler().postDelayed(new MainActivity$13$1(this), 2000);
                } else {
                    mainActivity.showInfoPopup(result.message, null);
                }
            }
        } else if (result.state == 2) {
            L.i("getNewMessageNum_"+""+result.state);
            SafeCloudApp.toast(result.message);
            final UnreadMessage msg=JSON.parseObject(result.result, UnreadMessage.class);
            // The Handler is created here, so this callback must run on a thread with a Looper.
            new Handler().post(new MainActivity$13$2(this, msg));
        } else {

            mainActivity.showInfoPopup(mainActivity.getString(R.string.warn_connection_timeout), null);

        }

    }
}
