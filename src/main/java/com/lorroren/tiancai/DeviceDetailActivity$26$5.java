package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$26$5 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$5(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel for stopping lost monitoring; the monitor stays active.
        owner.activity.hideInfoTwoBtnPopup();
    }
}
