/*
 * Confirms removal of the shown friend: closes the popup and sends friendship/deleteFriend.action
 * with the user's id as friendId, handing the reply to DeviceDetailActivity$14$1.
 */
package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.http.ApiParams;

class DeviceDetailActivity$14 implements View.OnClickListener {
    final DeviceDetailActivity owner;

    DeviceDetailActivity$14(DeviceDetailActivity deviceDetailActivity) {
        this.owner = deviceDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.owner.hideInfoTwoBtnPopup();
        ApiParams params = new ApiParams();
        params.put("friendId", this.owner.user.getId());
        this.owner.executeRequest("friendship/deleteFriend.action", params, 0, new DeviceDetailActivity$14$1(this));
    }
}
