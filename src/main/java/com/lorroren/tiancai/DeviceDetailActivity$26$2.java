package com.lorroren.tiancai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DeviceDetailActivity$26$2 implements View.OnClickListener {
    final DeviceDetailActivity$26 owner;

    DeviceDetailActivity$26$2(DeviceDetailActivity$26 listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        owner.activity.hideInfoTwoBtnPopup();
        // ACTION_CALL dials without user confirmation and needs the CALL_PHONE permission; the
        // number is used as stored.
        String uri = ("tel:" + owner.activity.user.getCTel());
        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        owner.activity.startActivity(it);
    }
}
