package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.model.FunctionButton;
import com.lorroren.tiancai.utils.PrefsUtils;

class DeviceDetailActivity$26$6 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$6(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        SafeCloudApp.delLostMonitor(PrefsUtils.load(owner.activity.user.getCMd5(), ""));
        owner.activity.hideInfoTwoBtnPopup();
        ((FunctionButton)owner.activity.mFuncButtons.get(8)).setText(R.string.anti_lost);
        // Notifying the adapter makes the grid show the new label.
        owner.activity.mFuncAdapter.notifyDataSetChanged();
        // Clears the stored value kept under getCMd5().
        PrefsUtils.refresh(owner.activity.user.getCMd5(), "");
    }
}
