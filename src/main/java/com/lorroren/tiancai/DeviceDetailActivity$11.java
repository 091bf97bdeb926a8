/*
 * Click handler that closes the two-button popup and then places a call straight to the shown
 * user's second contact number.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DeviceDetailActivity$11 implements View.OnClickListener {
    final DeviceDetailActivity owner;

    DeviceDetailActivity$11(DeviceDetailActivity deviceDetailActivity) {
        this.owner = deviceDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.owner.hideInfoTwoBtnPopup();
        // ACTION_CALL dials without showing the dialer, so the app needs call permission; the
        // number is appended to tel: as stored, with no encoding.
        this.owner.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.owner.user.getCSecondConTel())));
    }
}
