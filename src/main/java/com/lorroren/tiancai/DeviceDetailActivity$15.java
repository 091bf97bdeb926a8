/*
 * Handles the reply to the share request and turns a returned token into a share menu. Hiding the
 * progress popup and making rlShare clickable again come first on every path, so the button works
 * again whatever the reply; DeviceDetailActivity$16 does the same on network errors. Here state 0
 * only shows the server message, and success is state 2 with a non-empty result.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.TokenId;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

import java.util.Date;

class DeviceDetailActivity$15 implements Response.Listener<APIResult> {
    final DeviceDetailActivity owner;

    DeviceDetailActivity$15(DeviceDetailActivity deviceDetailActivity) {
        this.owner = deviceDetailActivity;
    }

    @Override
    public void onResponse(APIResult response) {
        this.owner.hideProgressPopup();
        this.owner.findViewById(R.id.rlShare).setClickable(true);
        if (response == null) {
            this.owner.showInfoPopup(this.owner.getString(R.string.operation_fail), null);
        } else if (response.state == 0) {
            this.owner.showInfoPopup(response.message, null);
        } else if (2 == response.state && !TextUtils.isEmpty(response.result)) {
            SafeCloudApp.toast(response.message);
            TokenId tokenId = (TokenId) JSON.parseObject(response.result, TokenId.class);
            // The display name is the friend nickname when that is set, otherwise the user's own
            // name; the same choice is made again below before the name goes into the message.
            String cName = TextUtils.isEmpty(this.owner.user.getFriendNickname()) ? this.owner.user.getCName() : this.owner.user.getFriendNickname();
            String title = this.owner.getString(R.string.family_share_title) + cName + this.owner.getString(R.string.share_text_3);
            // The message is built from my name, family_share_msg_0, today's date as yyyy-MM-dd,
            // family_share_text_1, the display name and family_share_text_2; the title is
            // family_share_title, the display name and share_text_3.
            StringBuilder append = new StringBuilder().append(TopBannerActivity.getMyInfo().getCName()).append(this.owner.getString(R.string.family_share_msg_0)).append(Utils.getStringDate("yyyy-MM-dd", new Date())).append(this.owner.getString(R.string.family_share_text_1));
            if (TextUtils.isEmpty(this.owner.user.getFriendNickname())) {
                cName = this.owner.user.getCName();
            } else {
                cName = this.owner.user.getFriendNickname();
            }
            // The token id, the user's avatar, the title and the message are passed to
            // showShareMenu in that order.
            this.owner.showShareMenu(tokenId.getTokenId(), this.owner.user.getCAvatar(), title, append.append(cName).append(this.owner.getString(R.string.family_share_text_2)).toString());
        } else if (1 == response.state) {
            // As in the delete reply, state 1 is shown only when the last request is newer than
            // the login time, and code 100 leads to a logout after 2000 ms.
            if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                if (response.code == 100) {
                    this.owner.showInfoPopup(this.owner.getString(R.string.confict), null);
                    new Handler().postDelayed(new DeviceDetailActivity$15$1(this), 2000);
                    return;
                }
                this.owner.showInfoPopup(response.message, null);
            }
        } else {
            this.owner.showInfoPopup(this.owner.getString(R.string.operation_fail), null);
        }
    }
}
