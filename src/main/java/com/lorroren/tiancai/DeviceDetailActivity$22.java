package com.lorroren.tiancai;

import android.view.View;

/**
 * Any click on this view only closes the more-menu popup.
 */
class DeviceDetailActivity$22 implements View.OnClickListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$22(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
    }
}
