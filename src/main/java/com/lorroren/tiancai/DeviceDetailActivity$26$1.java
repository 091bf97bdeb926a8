package com.lorroren.tiancai;

import android.view.View;

import com.android.volley.Request;
import com.lorroren.tiancai.http.ApiParams;

class DeviceDetailActivity$26$1 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$1(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        // Swaps the confirm dialog for a progress popup until the SMS-code request answers.
        owner.activity.hideInfoTwoBtnPopup();
        owner.activity.showProgressPopup();
        owner.activity.executeRequest("model/getSMSCode.action", new ApiParams().with("type", "1").with("deviceId", owner.activity.friendId), Request.Method.GET,
                new DeviceDetailActivity$26$1$1(this));
    }
}
