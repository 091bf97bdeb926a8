/*
 * Handles the server reply to a password login; the account name and password are passed in so
 * they can be saved on success. States 0 and 1 show the server's message. State 2 with a result
 * saves the credentials and login info, then sets up the cache, whose listener moves on to the
 * main screen.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;

class LoginActivity$5 implements Response.Listener<APIResult> {
    final LoginActivity activity;
    final String loginName;
    final String password;

    LoginActivity$5(LoginActivity activity, String loginName, String password) {
        super();
        this.activity = activity;
        this.loginName = loginName;
        this.password = password;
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
            PrefsUtils.setLoginedName(this.loginName);
            PrefsUtils.setLoginedPwd(this.password);
            SafeCloudApp.setMyLoginInfo(result.result);
            SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
            // The id is read back through getMyLoginInfo, so this line has to come after
            // setMyLoginInfo.
            PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
            // The progress popup stays visible here; the cache listener hides it.
            SafeCloudApp.getmCache().init(new LoginActivity$5$1(this));
        }
        else {
            this.activity.hideProgressPopup();
            this.activity.loginButton.setClickable(true);
            this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
        }
    }
}
