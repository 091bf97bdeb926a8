/*
 * Click handler built with the version response and the enclosing LoginActivity$4 callback, whose
 * activity field it uses.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

import com.lorroren.tiancai.model.VersionResponse;

class LoginActivity$4$1 implements View.OnClickListener {
    final LoginActivity$4 outer;
    final VersionResponse response;

    LoginActivity$4$1(LoginActivity$4 outer, VersionResponse response) {
        super();
        this.outer = outer;
        this.response = response;
    }

    public void onClick(View v) {
        // The installed version is no longer compatible: the only way on is the upgrade.
        this.outer.activity.hideLeftInfoPopup();
        Intent intent = new Intent(this.outer.activity, UpgradeActivity.class);
        // The download address and the version name go along as the extras download and verName;
        // LoginActivity is not finished, so Back returns to it with the popup gone.
        intent.putExtra("download", this.response.getUpgradeApp());
        intent.putExtra("verName", this.response.getVersion());
        this.outer.activity.startActivity(intent);
    }
}
