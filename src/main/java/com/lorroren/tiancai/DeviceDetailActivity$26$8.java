package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$26$8 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$8(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm for the shutdown prompt; the popup closes before the shutdown call.
        owner.activity.hideInfoTwoBtnPopup();
        owner.activity.shutdownDevice();
    }
}
