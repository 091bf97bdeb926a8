package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.utils.Utils;

class DeviceDetailActivity$25 implements View.OnClickListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$25(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        // With pending edits, hide the keyboard and ask first; otherwise close straight away.
        if(activity.hasUnsavedChanges()) {
            Utils.hideInput(activity.context);
            activity.showInfoTwoBtnPopup(activity.getString(R.string.you_have_modified_info_not_saved), null, new DeviceDetailActivity$25$1(this),
                    new DeviceDetailActivity$25$2(this), true);
        } else {
            activity.finish();
        }
    }
}
