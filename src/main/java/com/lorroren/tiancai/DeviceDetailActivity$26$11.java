package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$26$11 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$11(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel for the listen prompt; only closes the popup.
        owner.activity.hideInfoTwoBtnPopup();
    }
}
