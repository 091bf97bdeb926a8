/*
 * Handles the reply to a request that changes the shown friend, with an optional new title. The
 * right button is re-enabled first on every path. States 0 and 2 count as success: the message is
 * toasted, the cached info for friendId is refreshed and, when title is not null, the list entry
 * is renamed and the screen title set before the activity finishes. State 1 follows the conflict
 * and message rules of the other replies.
 */
package com.lorroren.tiancai;

import android.os.Handler;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;

class DeviceDetailActivity$17 implements Response.Listener<APIResult> {
    final DeviceDetailActivity activity;
    /**
     * Null means no rename, so on success the reply only refreshes the cache and finishes.
     */
    final String title;

    DeviceDetailActivity$17(DeviceDetailActivity activity, String str) {
        this.activity = activity;
        this.title = str;
    }

    @Override
    public void onResponse(APIResult response) {
        this.activity.setRightClickable(true);
        if (response == null) {
            this.activity.showInfoPopup(this.activity.getString(R.string.operation_fail), null);
        } else if (response.state != 0 && 2 != response.state) {
            if (1 == response.state) {
                if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                    if (response.code == 100) {
                        this.activity.showInfoPopup(this.activity.getString(R.string.confict), null);
                        new Handler().postDelayed(new DeviceDetailActivity$17$1(this), 2000);
                        return;
                    }
                    this.activity.showInfoPopup(response.message, null);
                }
            } else {
                this.activity.showInfoPopup(this.activity.getString(R.string.operation_fail), null);
            }
        } else {
            SafeCloudApp.toast(response.message);
            // The cache refresh comes before the rename, and both use the activity's friendId
            // rather than the user object.
            SafeCloudApp.getmCache().refreshCacheUserInfo(this.activity.friendId);
            if (this.title != null) {
                SafeCloudApp.getmCache().renameFriendListItem(this.activity.friendId, this.title);
                this.activity.setTitle(this.title);
            }
            this.activity.finish();
        }
    }
}
