package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$26$4 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$4(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        owner.activity.hideInfoTwoBtnPopup();
        owner.activity.initBluetooth();
        // Status 2 marks the lost-monitor path; the Bluetooth item sets 1 instead.
        owner.activity.bluetoothStatus = 2;
    }
}
