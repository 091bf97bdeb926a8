/*
 * Runs two seconds after FenceResponseListener shows the relogin notice: clears stored login data,
 * opens LoginActivity and finishes the alarm activity.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class FenceLoginRedirect implements Runnable {
    final FenceResponseListener callerRef;
    FenceLoginRedirect(FenceResponseListener caller){
        this.callerRef = caller;
    }
    @Override
    public void run() {
        MainActivity.clearLoginInfo();
        Intent it = new Intent(this.callerRef.activity.getApplication(),LoginActivity.class);
        callerRef.activity.startActivity(it);
        callerRef.activity.finish();
    }
}
