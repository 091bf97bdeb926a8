/*
 * Runs two seconds after a conflict reply: clears saved login data, opens LoginActivity from the
 * application context and finishes the activity.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class DeviceDetailActivity$17$1 implements Runnable {
    final DeviceDetailActivity$17 owner;

    DeviceDetailActivity$17$1(DeviceDetailActivity$17 responseListener) {
        this.owner = responseListener;
    }

    @Override
    public void run() {
        MainActivity.clearLoginInfo();
        Intent i = new Intent(this.owner.activity.getApplication(), LoginActivity.class);
        this.owner.activity.startActivity(i);
        this.owner.activity.finish();
    }
}
