/*
 * Title-bar back handler installed by MenuActivity that closes the menu screen by finishing it.
 */
package com.lorroren.tiancai;

import android.view.View;

class MenuActivity$1 implements View.OnClickListener {
    final MenuActivity activity;

    MenuActivity$1(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
