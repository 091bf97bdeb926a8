/*
 * Handles the server reply to a third-party platform login, using a bundle of the platform's user
 * data. The state rules match the password login reply. On success it saves a fixed marker name
 * and the platform identity as the stored password, records the login info and time, sets up the
 * cache, and may send the platform avatar to the server.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;

import java.util.HashMap;

class LoginActivity$9 implements Response.Listener<APIResult> {
    final LoginActivity activity;
    /**
     * Holds the platform user data; the keys read from it are userId, type, nickname and avatar.
     */
    final Bundle bundle;

    LoginActivity$9(LoginActivity activity, Bundle bundle) {
        super();
        this.activity = activity;
        this.bundle = bundle;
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
            TopBannerActivity.setIsVisitor(false);
            // Platform logins store a marker name and the platform identity in place of a password.
            PrefsUtils.setLoginedName("PlatformLogin!@#$%%^");
            HashMap platformInfo = new HashMap();
            platformInfo.put("outId", this.bundle.getString("userId"));
            // A missing type is stored as 0.
            platformInfo.put("type", this.bundle.getInt("type", 0));
            platformInfo.put("name", this.bundle.getString("nickname"));
            // The stored value is the map's toString text, such as {outId=..., type=1, name=...},
            // and the entry order comes from HashMap, not from the order of the put calls.
            PrefsUtils.setLoginedPwd(platformInfo.toString());
            SafeCloudApp.setMyLoginInfo(result.result);
            SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
            PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
            SafeCloudApp.getmCache().init(new LoginActivity$9$1(this));
            // Uploads the platform avatar when the login info marks a new registration, or when
            // that info has no avatar and the bundle does have a non-empty one.
            if ((TopBannerActivity.getMyLoginInfo().getIsRegister() == 1) || ((TextUtils.isEmpty(TopBannerActivity.getMyLoginInfo().getCAvatar())) && (!TextUtils.isEmpty(this.bundle.getString("avatar"))))) {
                LoginActivity.updateAvatar(this.activity, this.bundle.getString("avatar"));
            }
        }
        else {
            this.activity.hideProgressPopup();
            this.activity.loginButton.setClickable(true);
            this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
        }
    }
}
