package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.utils.Utils;

/**
 * Second listener of the unsaved-changes popup; saves using the same editable check as the save
 * button.
 */
class DeviceDetailActivity$25$2 implements View.OnClickListener {
    final DeviceDetailActivity$25 owner;

    DeviceDetailActivity$25$2(DeviceDetailActivity$25 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        if(Utils.isDeviceEditable(owner.activity.user.getId())) {
            owner.activity.saveUserInfo();
        } else {
            owner.activity.saveNickname();
        }
    }
}
