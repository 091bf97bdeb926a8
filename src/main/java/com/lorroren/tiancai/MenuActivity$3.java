/*
 * Cancel handler of the SOS confirmation prompt. It only hides the popup, so no position report is
 * sent.
 */
package com.lorroren.tiancai;

import android.view.View;

class MenuActivity$3 implements View.OnClickListener {
    final MenuActivity activity;

    MenuActivity$3(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideInfoTwoBtnPopup();
    }
}
