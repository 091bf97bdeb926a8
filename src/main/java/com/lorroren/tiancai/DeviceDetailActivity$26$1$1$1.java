package com.lorroren.tiancai;

import android.content.Intent;

/**
 * Runs two seconds after the code 100 popup; clears login data, opens the login screen and closes
 * this one.
 */
class DeviceDetailActivity$26$1$1$1 implements Runnable {
    final DeviceDetailActivity$26$1$1 owner;

    DeviceDetailActivity$26$1$1$1(DeviceDetailActivity$26$1$1 listener) {
        owner = listener;
    }

    @Override
    public void run() {
        MainActivity.clearLoginInfo();
        Intent i = new Intent(owner.owner.owner.activity.getApplication(), LoginActivity.class);
        owner.owner.owner.activity.startActivity(i);
        owner.owner.owner.activity.finish();
    }
}
