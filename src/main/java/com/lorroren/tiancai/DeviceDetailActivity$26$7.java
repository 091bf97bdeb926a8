package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$26$7 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$7(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel for the shutdown prompt; shutdownDevice is not called.
        owner.activity.hideInfoTwoBtnPopup();
    }
}
