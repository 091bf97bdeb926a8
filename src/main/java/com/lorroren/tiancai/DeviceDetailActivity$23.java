package com.lorroren.tiancai;

import android.view.View;

/**
 * Closes the screen on click without checking for unsaved changes.
 */
class DeviceDetailActivity$23 implements View.OnClickListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$23(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
