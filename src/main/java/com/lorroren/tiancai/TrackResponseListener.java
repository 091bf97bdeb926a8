/*
 * Handles the track reply for AlarmDisplayActivity. State 0 shows the server message, state 1 may
 * show a relogin or other message, and state 2 parses the result into a HistoryTrackItem for
 * showTrackMarker, which places the marker and posts message 0. A null reply, an empty success
 * result or any other state shows the generic server error.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.HistoryTrackItem;
import com.lorroren.tiancai.ui.TopBannerActivity;

class TrackResponseListener implements Response.Listener<APIResult> {
    final AlarmDisplayActivity activity;
    TrackResponseListener(AlarmDisplayActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(APIResult apiResult) {
        if (apiResult == null) {
            activity.showInfoPopup(this.activity.getString(R.string.text_server_error),null);
            return;
        }
        if (apiResult.state == 0)
        {
            activity.showInfoPopup(apiResult.message,null);
        } else if (apiResult.state == 1) {
            // State 1 is reported only when lastRequestTime exceeds getMyLoginTime(); otherwise nothing is
            // shown. Code 100 shows the relogin notice and redirects to login after 2 seconds.
            if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                if (apiResult.code == 100) {
                    activity.showInfoPopup(this.activity.getString(R.string.text_relogin), null);
                    //延迟2秒登录
                    new Handler().postDelayed(new TrackLoginRedirect(this), 2000);
                } else {
                    activity.showInfoPopup(apiResult.message,null);
                }
            }
        } else if (apiResult.state == 2) {
            // Only this branch leads to the marker, so messageHandler never frames the camera
            // without a successful track reply.
            if (!TextUtils.isEmpty(apiResult.result)) {
                SafeCloudApp.toast(apiResult.message);
                HistoryTrackItem tempTrackItem = JSONObject.parseObject(
                        apiResult.result,
                        HistoryTrackItem.class);
                activity.showTrackMarker(tempTrackItem);
            } else {
                activity.showInfoPopup(this.activity.getString(R.string.text_server_error), null);
            }
        } else {
            activity.showInfoPopup(this.activity.getString(R.string.text_server_error),null);
        }
    }
}
