/*
 * Handles the reply to the app-version check started from the login screen, then starts whichever
 * login the tapped view asked for. Only the tapped view's id is used, to choose among password,
 * visitor, QQ, WeChat and Weibo login once the check ends. A failed request calls checkVersion
 * again while the activity's retry counter is low, and a successful one resets that counter. When
 * the server requires a newer build than the one installed, an update popup is shown and no login
 * starts.
 */
package com.lorroren.tiancai;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.VersionResponse;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class LoginActivity$4 extends AsyncHttpResponseHandler {
    final LoginActivity activity;
    /**
     * The view the user tapped; only its id is read, to pick which login to start.
     */
    final View view;

    LoginActivity$4(LoginActivity activity, View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Retry the version check up to three times, then go on with the requested login.
        ++this.activity.versionCheckRetries;
        // The counter is raised before the test, so the first two failures retry and the third,
        // which brings it to 3, stops retrying; a success sets it back to 0.
        if (this.activity.versionCheckRetries < 3) {
            this.activity.checkVersion(this.view);
        }
        else {
            // If the id matches none of the login views, the progress popup is hidden and nothing
            // else happens.
            this.activity.hideProgressPopup();
            if (this.view.getId() == R.id.sign_in_button) {
                this.activity.attemptLogin();
            }
            else if (this.view.getId() == R.id.btn_visitor_login || this.view.getId() == R.id.txt_visitor_login) {
                this.activity.visitorLogin();
            }
            else if (this.view.getId() == R.id.qq_login) {
                LoginActivity.loginWithPlatform(this.activity, new QQ(this.activity));
            }
            else if (this.view.getId() == R.id.wechat_login) {
                LoginActivity.loginWithPlatform(this.activity, new Wechat(this.activity));
            }
            else if (this.view.getId() == R.id.weibo_login) {
                LoginActivity.loginWithPlatform(this.activity, new SinaWeibo(this.activity));
            }
        }
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decodes the body with the platform default charset.
        String body = new String(responseBody);
        this.activity.versionCheckRetries = 0;
        PackageManager packageManager = this.activity.getPackageManager();
        VersionResponse response = null;
        try {
            // A parse failure leaves response null, and the final else branch then re-enables the
            // login button without starting a login.
            response = JSONObject.parseObject(body, VersionResponse.class);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        if (response != null) {
            // An empty upgrade link is not passed on, so HomeClient keeps whatever value it had.
            if (!TextUtils.isEmpty(response.getUpgradeApp())) {
                HomeClient.setUpgradeApp(response.getUpgradeApp());
            }

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(this.activity.getPackageName(), 0);
                // Example: compatible code 12 against installed code 10 shows the update popup and
                // starts no login, while compatible code 10 against installed code 10 goes on to
                // the login.
                if (response.getCompatibleVersioncode() > packageInfo.versionCode) {
                    this.activity.hideProgressPopup();
                    this.activity.showLeftInfoPopup(response.getDescription(), this.activity.getString(R.string.discovered_new_version), new LoginActivity$4$1(this, response), false);
                }
                else {
                    // Records whether a newer but not required version exists; the flag is
                    // rewritten to false when the installed code is equal or higher.
                    if (response.getVersioncode() > packageInfo.versionCode) {
                        PrefsUtils.putboolean(PrefsUtils.newVersionNameKey, true);
                    }
                    else {
                        PrefsUtils.putboolean(PrefsUtils.newVersionNameKey, false);
                    }

                    if (this.view.getId() == R.id.sign_in_button) {
                        this.activity.attemptLogin();
                    }
                    else if (this.view.getId() != R.id.btn_visitor_login && this.view.getId() != R.id.txt_visitor_login) {
                        if (this.view.getId() == R.id.qq_login) {
                            LoginActivity.loginWithPlatform(this.activity, new QQ(this.activity));
                        }
                        else if (this.view.getId() == R.id.wechat_login) {
                            LoginActivity.loginWithPlatform(this.activity, new Wechat(this.activity));
                        }
                        else if (this.view.getId() == R.id.weibo_login) {
                            LoginActivity.loginWithPlatform(this.activity, new SinaWeibo(this.activity));
                        }
                    }
                    else {
                        this.activity.visitorLogin();
                    }
                }
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Re-enables the login button so the user can try again after the package lookup
                // fails.
                this.activity.loginButton.setClickable(true);
                this.activity.hideProgressPopup();
            }
        }
        else {
            this.activity.loginButton.setClickable(true);
            this.activity.hideProgressPopup();
        }
    }
}
