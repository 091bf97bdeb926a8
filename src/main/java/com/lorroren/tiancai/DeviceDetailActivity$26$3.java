package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$26$3 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$3(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel for the lost-monitor start prompt; nothing else changes.
        owner.activity.hideInfoTwoBtnPopup();
    }
}
