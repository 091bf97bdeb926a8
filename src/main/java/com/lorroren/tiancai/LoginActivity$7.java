/*
 * Handles the server reply to a visitor login. It uses the same state rules as the password login
 * reply. On success it marks the session as a visitor and saves no account name or password, only
 * the returned login info, the login time and per-user preferences, and then sets up the cache.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;

class LoginActivity$7 implements Response.Listener<APIResult> {
    final LoginActivity activity;

    LoginActivity$7(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void onResponse(APIResult result) {
        if (result == null) {
            this.activity.hideProgressPopup();
            this.activity.loginButton.setClickable(true);
            this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
        }
        else if (result.state == 0) {
            this.activity.hideProgressPopup();
            this.activity.loginButton.setClickable(true);
            this.activity.showInfoPopup(result.message, null);
        }
        else if (result.state == 1) {
            this.activity.hideProgressPopup();
            this.activity.loginButton.setClickable(true);
            this.activity.showInfoPopup(result.message, null);
        }
        else if ((result.state == 2) && (result.result != null)) {
            SafeCloudApp.toast(result.message);
            TopBannerActivity.setIsVisitor(true);
            SafeCloudApp.setMyLoginInfo(result.result);
            SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
            // Reads the id back from the login info set just above, so the order of these lines
            // matters.
            PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
            SafeCloudApp.getmCache().init(new LoginActivity$7$1(this));
        }
        else {
            this.activity.hideProgressPopup();
            this.activity.loginButton.setClickable(true);
            this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
        }
    }
}
