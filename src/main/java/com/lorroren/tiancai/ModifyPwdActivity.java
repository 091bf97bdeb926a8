/*
 * Changes the logged-in user's password. The banner's save text calls changePassword, which checks
 * the inputs locally and only then sends the new password to the server. A successful reply
 * updates the stored password and closes the screen once the user dismisses the message, while a
 * rejected session can send the user back to login.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;

public class ModifyPwdActivity extends TopBannerActivity {
    EditText oldPwdEdit;

    EditText newPwdEdit;

    EditText confirmPwdEdit;

    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        showRightText();
        // Save is enabled from the start, so every tap runs the checks and, if they pass, sends a
        // request.
        setRightText(R.string.save, R.color.topbar_text_enabled);
        setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changePassword();
            }

        });

    }

    /**
     * Checks run in order and stop at the first failure: the old password must equal the one
     * stored at login, the new one must match its confirmation, and it must be at least four
     * characters long, so "abc" is refused. Only the new password is sent.
     */
    final void changePassword() {
        String oldPwd = oldPwdEdit.getText().toString();
        final String newPwd = newPwdEdit.getText().toString();
        String cfmPwd = confirmPwdEdit.getText().toString();

        if (!oldPwd.equals(PrefsUtils.getLoginedPwd())) {
            showInfoPopup(getString(R.string.error_invalid_password), null);
        } else if (!newPwd.equals(cfmPwd)) {
            showInfoPopup(getString(R.string.pwd_not_match), null);
        }
        else if (newPwd.length() < 4) {
            showInfoPopup(getString(R.string.pwd_length_should_bigger_than_four), null);
        } else {
            ApiParams params = new ApiParams();
            params.put("password", newPwd);
            executeRequest("user/changePassword.action", params, 0, new Response.Listener<APIResult>() {

                @Override
                public void onResponse(APIResult result) {
                    if (result == null) {
                        showInfoPopup(getString(R.string.data_null), null);
                    } else if (result.state == 0 || result.state == 2) {
                        // States 0 and 2 both count as success. The stored password is updated
                        // before the popup, so later checks compare against the new value.
                        PrefsUtils.setLoginedPwd(newPwd);
                        showInfoPopup(result.message, null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                hideInfoPopup();
                                finish();
                            }

                        }, false);
                    } else if (result.state == 1) {
                        //如果该token的登陆时间小于其他设备此登录时间，则挤下线
                        if (lastRequestTime > getMyLoginTime()) {
                            // Code 100 shows the relogin notice, then after 2000 ms clears login
                            // info, opens the login screen and closes this one; other codes just
                            // show the message. Nothing is shown when lastRequestTime is not later
                            // than the login time.
                            if (result.code == 100) {
                                showInfoPopup(getString(R.string.your_need_to_relogin), null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.clearLoginInfo();
                                        Intent intent = new Intent(getApplication(), LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);
                            } else {
                                showInfoPopup(result.message, null);
                            }
                        }

                    } else
                        showInfoPopup(getString(R.string.data_null), null);
                }

            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_modify_pwd, R.string.title_activity_modify_pwd);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        showEmergencyPopup();
    }


}
