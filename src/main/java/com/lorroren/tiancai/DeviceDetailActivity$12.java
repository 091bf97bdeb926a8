/*
 * Click handler that closes the two-button popup before asking the activity to add a shortcut, so
 * the popup is gone whatever addShortcut then does.
 */
package com.lorroren.tiancai;

import android.view.View;

class DeviceDetailActivity$12 implements View.OnClickListener {
    final DeviceDetailActivity owner;

    DeviceDetailActivity$12(DeviceDetailActivity deviceDetailActivity) {
        this.owner = deviceDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.owner.hideInfoTwoBtnPopup();
        this.owner.addShortcut();
    }
}
