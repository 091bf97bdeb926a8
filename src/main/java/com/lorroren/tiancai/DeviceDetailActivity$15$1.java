/*
 * Runs two seconds after a conflict reply to the share request: clears saved login data, opens
 * LoginActivity from the application context and finishes the activity.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class DeviceDetailActivity$15$1 implements Runnable {
    final DeviceDetailActivity$15 owner;

    DeviceDetailActivity$15$1(DeviceDetailActivity$15 responseListener) {
        this.owner = responseListener;
    }

    @Override
    public void run() {
        MainActivity.clearLoginInfo();
        Intent i = new Intent(this.owner.owner.getApplication(), LoginActivity.class);
        this.owner.owner.startActivity(i);
        this.owner.owner.finish();
    }
}
