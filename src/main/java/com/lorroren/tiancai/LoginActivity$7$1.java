/*
 * Receives the result of the cache setup started after a successful visitor login. Both results
 * hide the progress popup and re-enable the login button; success opens MainActivity and finishes
 * the login screen, and failure shows a message.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.text.TextUtils;

import com.lorroren.tiancai.cache.CacheInitializer;

class LoginActivity$7$1 implements CacheInitializer.InitialListener<String> {
    final LoginActivity$7 outer;

    LoginActivity$7$1(LoginActivity$7 outer) {
        super();
        this.outer = outer;
    }

    public void onInitialFailed(String message) {
        this.outer.activity.hideProgressPopup();
        this.outer.activity.loginButton.setClickable(true);
        // A null or empty message is replaced by the network-failure text.
        if (TextUtils.isEmpty(message)) {
            message = this.outer.activity.getString(R.string.network_failed);
        }

        this.outer.activity.showInfoPopup(message, null);
    }

    public void onInitialSucceed(String message) {
        this.outer.activity.hideProgressPopup();
        this.outer.activity.loginButton.setClickable(true);
        this.outer.activity.startActivity(new Intent(this.outer.activity, MainActivity.class));
        this.outer.activity.finish();
    }
}
