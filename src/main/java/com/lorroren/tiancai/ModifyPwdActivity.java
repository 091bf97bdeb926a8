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
        setLeftButtonImage(2130837574);
        setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        showRightText();
        setRightText(2131493750, 2131230736);
        setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changePassword();
            }

        });

    }

    final void changePassword() {
        String oldPwd = oldPwdEdit.getText().toString();
        final String newPwd = newPwdEdit.getText().toString();
        String cfmPwd = confirmPwdEdit.getText().toString();

        if (!oldPwd.equals(PrefsUtils.getLoginedPwd())) {
            showInfoPopup(getString(2131493238), null);
        } else if (!newPwd.equals(cfmPwd)) {
            showInfoPopup(getString(2131493698), null);
        }
        else if (newPwd.length() < 4) {
            showInfoPopup(getString(2131493696), null);
        } else {
            ApiParams params = new ApiParams();
            params.put("password", newPwd);
            executeRequest("user/changePassword.action", params, 0, new Response.Listener<APIResult>() {

                @Override
                public void onResponse(APIResult result) {
                    if (result == null) {
                        showInfoPopup(getString(2131493165), null);
                    } else if (result.state == 0 || result.state == 2) {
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
                            if (result.code == 100) {
                                showInfoPopup(getString(2131494088), null);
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
                        showInfoPopup(getString(2131493165), null);
                }

            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(2130903143, 2131493942);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        showEmergencyPopup();
    }


}
