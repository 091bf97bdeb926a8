/*
 * Runs two seconds after a conflict reply: clears saved login data, opens LoginActivity from the
 * application context and finishes the activity.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class DeviceDetailActivity$19$1 implements Runnable {
    final DeviceDetailActivity$19 owner;

    DeviceDetailActivity$19$1(DeviceDetailActivity$19 responseListener) {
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
