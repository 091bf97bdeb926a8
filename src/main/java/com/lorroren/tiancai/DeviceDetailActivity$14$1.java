/*
 * Handles the reply to the delete-friend request. A null reply or an unknown state shows the
 * generic failure popup. States 0 and 2 both count as success, removing the friend from the cache
 * and closing the screen. State 1 shows the server message, or for code 100 a conflict notice
 * followed by a forced logout.
 */
package com.lorroren.tiancai;

import android.os.Handler;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;

class DeviceDetailActivity$14$1 implements Response.Listener<APIResult> {
    final DeviceDetailActivity$14 owner;

    DeviceDetailActivity$14$1(DeviceDetailActivity$14 clickListener) {
        this.owner = clickListener;
    }

    @Override
    public void onResponse(APIResult response) {
        if (response == null) {
            this.owner.owner.showInfoPopup(this.owner.owner.getString(R.string.operation_fail), null);
        } else if (response.state == 0 || 2 == response.state) {
            SafeCloudApp.getmCache().deleteFriendListItem(this.owner.owner.user.getId());
            this.owner.owner.finish();
        } else if (1 == response.state) {
            // State 1 replies are shown only when the last request is newer than the login time;
            // otherwise nothing is shown and the screen stays as it is.
            if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                if (response.code == 100) {
                    this.owner.owner.showInfoPopup(this.owner.owner.getString(R.string.confict), null);
                    // The 2000 ms delay keeps the conflict popup on screen before
                    // DeviceDetailActivity$14$1$1 sends the user to login; the return stops the
                    // server message from replacing it.
                    new Handler().postDelayed(new DeviceDetailActivity$14$1$1(this), 2000);
                    return;
                }
                this.owner.owner.showInfoPopup(response.message, null);
            }
        } else {
            this.owner.owner.showInfoPopup(this.owner.owner.getString(R.string.operation_fail), null);
        }
    }
}
