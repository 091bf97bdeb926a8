package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$26$9 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$9(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel for the vibrate prompt; only closes the popup.
        owner.activity.hideInfoTwoBtnPopup();
    }
}
