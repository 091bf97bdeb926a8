package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$26$12 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$12(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm for the listen prompt; the popup closes before listening starts.
        owner.activity.hideInfoTwoBtnPopup();
        owner.activity.listenDevice();
    }
}
