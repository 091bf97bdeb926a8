/*
 * Confirm handler of the visitor prompt on the profile entry. It hides the prompt and opens the
 * screen where a visitor completes an account.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

class MenuActivity$2 implements View.OnClickListener {
    final MenuActivity activity;

    MenuActivity$2(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideInfoTwoBtnPopup();
        activity.startActivity(new Intent(activity.activity, VisitorCompleteActivity.class));
    }
}
