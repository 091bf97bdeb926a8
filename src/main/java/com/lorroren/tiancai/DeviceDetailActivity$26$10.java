package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$26$10 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$10(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        // Used when the device isn't editable: vibrates it directly after confirmation.
        owner.activity.hideInfoTwoBtnPopup();
        owner.activity.vibrateDevice();
    }
}
