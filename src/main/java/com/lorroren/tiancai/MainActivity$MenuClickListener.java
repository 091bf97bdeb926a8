/*
 * Click handler for a main-screen menu entry that waits 300 ms on a Handler before it runs the
 * action chosen by its index.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.view.View;

class MainActivity$MenuClickListener implements View.OnClickListener {
    final MainActivity activity;
    int index;

    public MainActivity$MenuClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        new Handler().postDelayed(new MainActivity$MenuClickListener$1(this), 300);
    }
}
