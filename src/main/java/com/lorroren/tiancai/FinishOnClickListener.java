/*
 * Back-button handler for the alarm page: any click finishes the AlarmDisplayActivity it was built
 * with.
 */
package com.lorroren.tiancai;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final AlarmDisplayActivity activity;

    FinishOnClickListener(AlarmDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
