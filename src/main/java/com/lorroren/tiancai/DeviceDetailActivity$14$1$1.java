/*
 * Runs two seconds after a conflict reply to the delete request: clears saved login data, opens
 * LoginActivity and finishes the detail activity.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class DeviceDetailActivity$14$1$1 implements Runnable {
    final DeviceDetailActivity$14$1 owner;

    DeviceDetailActivity$14$1$1(DeviceDetailActivity$14$1 responseListener) {
        this.owner = responseListener;
    }

    @Override
    public void run() {
        MainActivity.clearLoginInfo();
        // owner.owner.owner walks from this Runnable through the response listener and the click
        // listener to the activity.
        Intent i = new Intent(this.owner.owner.owner.getApplication(), LoginActivity.class);
        this.owner.owner.owner.startActivity(i);
        this.owner.owner.owner.finish();
    }
}
