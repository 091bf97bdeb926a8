package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.utils.Utils;

class DeviceDetailActivity$24 implements View.OnClickListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$24(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        // Editable devices save the full user info; others save only the nickname.
        if(Utils.isDeviceEditable(activity.user.getId())) {
            activity.saveUserInfo();
        } else {
            activity.saveNickname();
        }
    }
}
