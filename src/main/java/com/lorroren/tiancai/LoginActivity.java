/*
 * Login screen with these ways in: account and password, visitor, and QQ, WeChat or Weibo through
 * ShareSDK, plus links to password recovery and registration. Each login control first runs
 * checkVersion, whose callback LoginActivity$4 gets the tapped view. attemptLogin, visitorLogin
 * and loginWithPlatform then post to their own account actions with the device fields from
 * deviceParams. Replies go to the numbered classes LoginActivity$5 to $9.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response.Listener;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.PushUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

public class LoginActivity extends TopBannerActivity {
	int versionCheckRetries;
	View loginButton;
	EditText accountEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set with setContentView before super.onCreate.
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		// The login page is what a first start leads to; later starts may log in on their own.
		PrefsUtils.putboolean(PrefsUtils.firstStartKey, false);
		accountEdit = (EditText) findViewById(R.id.edt_account);
		passwordEdit = (EditText) findViewById(R.id.edt_password);
		loginButton = findViewById(R.id.sign_in_button);
		// A saved name equal to the fixed PlatformLogin string is not shown; any other saved name
		// fills the account box.
		if (PrefsUtils.getLoginedName() != null && !PrefsUtils.getLoginedName().equals("PlatformLogin!@#$%%^")) {
			accountEdit.setText(PrefsUtils.getLoginedName());
		}
		// All eight controls share this activity as listener, and onClick tells them apart by id.
		int[] ids = {R.id.sign_in_button, R.id.btn_visitor_login, R.id.txt_visitor_login, R.id.qq_login,
				R.id.wechat_login, R.id.weibo_login, R.id.txt_forget_pwd, R.id.btn_register};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; ids not listed below do nothing more here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_forget_pwd:
			startActivity(new Intent(this, FindPwdActivity.class));
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.sign_in_button:
		case R.id.btn_visitor_login:
		case R.id.txt_visitor_login:
		case R.id.qq_login:
		case R.id.wechat_login:
		case R.id.weibo_login:
			// Every way in starts with the version check; LoginActivity$4 goes on by the view's id.
			versionCheckRetries = 0;
			checkVersion(v);
			break;
		}
	}

	final void checkVersion(View view) {
		// The progress popup opened here stays up until a later step closes it; attemptLogin
		// closes it itself on empty input.
		showProgressPopup();
		// The version check goes through its own AsyncHttpClient with empty parameters, not
		// through executeRequest.
		new AsyncHttpClient().get(HomeClient.getHttpVersionCheck(), new RequestParams(), new LoginActivity$4(this, view));
	}

	final ApiParams deviceParams() {
		ApiParams params = new ApiParams();
		// Also stores the push binding id in the shared MainActivity.loginKey. deviceType is 3
		// with baiduUserId when that id is non-empty, and -1 without it.
		MainActivity.loginKey = PushUtils.getBaidu_BindUserId(getApplicationContext());
		if (TextUtils.isEmpty(MainActivity.loginKey)) {
			params.put("deviceType", "-1");
		} else {
			params.put("deviceType", "3");
			params.put("baiduUserId", MainActivity.loginKey);
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// IMEI is added only when the telephony service gives a non-empty id.
		if ((tm != null) && !TextUtils.isEmpty(tm.getDeviceId())) {
			params.put("IMEI", tm.getDeviceId());
		}
		return params;
	}

	final void attemptLogin() {
		// The name is trimmed but the password is sent exactly as typed, so spaces in it count.
		String loginName = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// The name is checked first; each failure closes the progress popup, focuses the empty
		// field and shows a hint.
		if (TextUtils.isEmpty(loginName)) {
			hideProgressPopup();
			accountEdit.requestFocus();
			showInfoPopup(getString(R.string.pls_input_phone_num), null);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			hideProgressPopup();
			passwordEdit.requestFocus();
			showInfoPopup(getString(R.string.input_password), null);
			return;
		}
		// Blocks repeat taps on the login button. LoginActivity$5 is built with the typed name and
		// password, LoginActivity$6 with only the activity.
		loginButton.setClickable(false);
		ApiParams params = deviceParams();
		params.put("loginname", loginName);
		params.put("loginType", "1");
		params.put("password", password);
		executeRequest("account/login.action", params, 0, new LoginActivity$5(this, loginName, password), new LoginActivity$6(this));
	}

	final void visitorLogin() {
		// Visitor login sends only the device fields, with no name or password.
		loginButton.setClickable(false);
		executeRequest("account/visitorLogin.action", deviceParams(), 0, new LoginActivity$7(this), new LoginActivity$8(this));
	}

	/**
	 * Static and given the activity explicitly; each ShareSDK callback moves to the UI thread with
	 * runOnUiThread before it touches views or sends a request.
	 */
	static void loginWithPlatform(final LoginActivity activity, final Platform platform) {
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Bundle bundle = new Bundle();
						bundle.putString("userId", plat.getDb().getUserId());
						bundle.putString("nickname", plat.getDb().getUserName());
						bundle.putString("avatar", plat.getDb().getUserIcon());
						// QQ gives 1, Wechat 2 and any other platform, such as SinaWeibo, 3; the
						// same number is sent as the type parameter.
						bundle.putInt("type", plat instanceof QQ ? 1 : plat instanceof Wechat ? 2 : 3);
						ApiParams params = activity.deviceParams();
						// The platform's user id becomes outId and its user name becomes name; the
						// avatar goes only in the bundle handed to LoginActivity$9.
						params.put("outId", bundle.getString("userId"));
						params.put("type", String.valueOf(bundle.getInt("type")));
						params.put("name", bundle.getString("nickname"));
						// The second listener is the same LoginActivity$8 that visitor login uses.
						activity.executeRequest("account/updateThirdPartyLogin.action", params, 0,
								new LoginActivity$9(activity, bundle), new LoginActivity$8(activity));
					}
				});
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// An error closes the progress popup and shows the fixed message; a cancel
						// only closes the popup.
						activity.hideProgressPopup();
						activity.showInfoPopup(activity.getString(R.string.crd_004_info_002), null);
					}
				});
			}

			@Override
			public void onCancel(Platform plat, int action) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.hideProgressPopup();
					}
				});
			}
		});
		// showUser(null) asks the platform for the signed-in user's own details, which arrive in
		// onComplete.
		platform.showUser(null);
	}

	/**
	 * Sends the avatar address as cAvatar and ignores every reply, null included.
	 */
	static void updateAvatar(LoginActivity activity, String avatar) {
		activity.executeRequest("user/modifyUserInfo.action", new ApiParams().with("cAvatar", avatar), 0, new Listener<APIResult>() {
			@Override
			public void onResponse(APIResult result) {
			}
		});
	}
}
