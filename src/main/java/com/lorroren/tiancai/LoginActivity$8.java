/*
 * Handles a network error on the visitor login request: logs it, shows a network-failure toast,
 * hides the progress popup, re-enables the login button and moves focus to the account field.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class LoginActivity$8 implements Response.ErrorListener {
    final LoginActivity activity;

    LoginActivity$8(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        L.handleException(error);
        SafeCloudApp.toast(R.string.network_failed);
        this.activity.hideProgressPopup();
        this.activity.loginButton.setClickable(true);
        this.activity.accountEdit.requestFocus();
    }
}
