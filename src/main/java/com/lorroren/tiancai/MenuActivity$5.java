/*
 * Confirm handler of the logout prompt. It sets RESULT_OK with an empty intent as this screen's
 * result and finishes. No sign-out happens in this handler.
 */
package com.lorroren.tiancai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class MenuActivity$5 implements View.OnClickListener {
    final MenuActivity activity;

    MenuActivity$5(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
