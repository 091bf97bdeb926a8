package com.lorroren.tiancai;

import android.view.View;

/**
 * First listener of the unsaved-changes popup; closes the screen without saving.
 */
class DeviceDetailActivity$25$1 implements View.OnClickListener {
    final DeviceDetailActivity$25 owner;

    DeviceDetailActivity$25$1(DeviceDetailActivity$25 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
