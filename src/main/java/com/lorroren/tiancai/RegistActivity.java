/*
 * Runs the phone-number registration screen. It asks the server for an SMS verification code,
 * checks the entered phone, code, user name and passwords, and posts the registration. A
 * background thread sends a tick every second to a main-thread handler. handleMessage counts the
 * shared countdown field down and shows it on the get-code label, and onClick uses that field to
 * decide whether a new code request may start. After a successful register response the login data
 * is stored and the app cache is initialised, and only then is MainActivity opened.
 */
package com.lorroren.tiancai;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.VolunteerListViewAdapter;
import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.VolunteerTag;
import com.lorroren.tiancai.ui.MyGridView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.SmsReceiver;
import com.lorroren.tiancai.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RegistActivity extends TopBannerActivity implements Handler.Callback {

	private EditText phoneInput, userNameInput;
	TextView getCodeText;
	EditText verifyCodeInput;
	private EditText passwordInput;
	private EditText passwordConfirmInput;
	private EditText referralInput;
	private CheckBox agreementBox;
	private TextView protocolLink;
	Button registerButton;
	private ToggleButton tagToggle;
	private RelativeLayout tagLayout;
	private MyGridView tagGrid;
	VolunteerListViewAdapter adapter;
	List<VolunteerTag> tags = new ArrayList<VolunteerTag>();
	private LinearLayout advancedLayout;

	/**
	 * Seconds left before another code may be requested. At 0, onClick lets a new request through;
	 * above 0, handleMessage lowers it by one on each tick.
	 */
	private int countdown;
	/**
	 * Phone number last read from the input. It is set both when a code is requested and when
	 * register is pressed.
	 */
	private String phone;

	/**
	 * Wires the back button, the click listeners and the view fields, and hides the advanced
	 * section. Every view is looked up by id, so onCreate calls this only after the layout has
	 * been handed to the base class.
	 */
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.orange_left_button_new);
		setLeftClick(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnRegister).setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.etxtPhone);
		getCodeText = (TextView) findViewById(R.id.txtGetValideCode);
		verifyCodeInput = (EditText) findViewById(R.id.etxtValideCode);
		userNameInput = (EditText) findViewById(R.id.etxtUserName);
		passwordInput = (EditText) findViewById(R.id.etxtPassword);
		passwordConfirmInput = (EditText) findViewById(R.id.etxtRepeatPassword);
		referralInput = (EditText) findViewById(R.id.etxtReferralCode);
		registerButton = (Button) findViewById(R.id.btnRegister);
		agreementBox = (CheckBox) findViewById(R.id.cboxAgreement);
		protocolLink = (TextView) findViewById(R.id.txtProtocolLink);
		tagGrid = (MyGridView) findViewById(R.id.gvTag);
		tagToggle = (ToggleButton) findViewById(R.id.tbtnToggleTag);
		tagLayout = (RelativeLayout) findViewById(R.id.rlToggleTag);
		advancedLayout = (LinearLayout) findViewById(R.id.llAdvanced);
		// A tap flips the tag's default flag: 1 becomes 0 and any other value becomes 1, then the
		// adapter redraws. The grid only gets an adapter from setTagsVisible(true).
		tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				if (tags.get(position).getIDefaultFlag() == 1) {
					tags.get(position).setIDefaultFlag(0);
				} else
					tags.get(position).setIDefaultFlag(1);

				adapter.notifyDataSetChanged();
			}

		});

		protocolLink.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		findViewById(R.id.txtForgetPwd).setOnClickListener(this);
		findViewById(R.id.btnLogin).setOnClickListener(this);

		// The state is set before the listener is attached, so this call does not trigger
		// setTagsVisible. The listener then shows or hides the tag area on each later change.
		tagToggle.setChecked(false);
		tagToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				setTagsVisible(ischecked);
			}
		});

		advancedLayout.setVisibility(View.GONE);
	}

	/**
	 * Only stores the start value and shows it with no unit. The decrement and the second suffix
	 * come from handleMessage: with 60 the label reads "60", and on the next tick it reads 59 plus
	 * the second string.
	 */
	private void showCountdown(TextView tv, final int seconds) {
		countdown = seconds;
		tv.setText(countdown + "");
	}

	/**
	 * Each time the area is shown, a fresh adapter is built over the same tags list, so flags
	 * toggled earlier are kept. Hiding the area leaves the current adapter in place.
	 */
	private void setTagsVisible(boolean visible) {
		if (visible == true) {
			tagLayout.setVisibility(View.VISIBLE);
			tagGrid.setVisibility(View.VISIBLE);
			adapter = new VolunteerListViewAdapter(RegistActivity.this, tags);
			tagGrid.setAdapter(adapter);
		} else {
			tagLayout.setVisibility(View.GONE);
			tagGrid.setVisibility(View.GONE);
		}
	}

	/*
	 * 获取验证码
	 */
	private void requestVerifyCode() {
		// The label stays unclickable while a request is in flight. Every exit below makes it
		// clickable again: the validation failure, any response and the network error.
		getCodeText.setClickable(false);
		phone = phoneInput.getText().toString().trim();
		// Empty input, or input that Utils.isCellPhone rejects, stops here before any network
		// call.
		if (TextUtils.isEmpty(phone) || !Utils.isCellPhone(phone)) {
			phoneInput.requestFocus();
			showInfoPopup(getString(R.string.inputPhone), null);
			getCodeText.setClickable(true);
			return;
		}

		ApiParams params = new ApiParams();
		params.put("account", phone);
		params.put("accountType", "1");
		params.put("verifyType", "1");
		executeRequest("verify/getVerifyCode.action", params, 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						getCodeText.setClickable(true);
						if (response == null) {
							SafeCloudApp.toast(R.string.error_server_error);
							return;
						}
						// States 0 and 2 both start the 60-second countdown and show the server
						// message. State 1 shows the message only. Any other state just leaves the
						// label clickable again.
						if (response.state == 0 || response.state == 2) {
							showCountdown(getCodeText, 60);
							SafeCloudApp.toast(response.message);
							return;
						}
						if (response.state == 1) {
							SafeCloudApp.toast(response.message);
							return;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.networkError);
						getCodeText.setClickable(true);
					}
				});
	}

	/*
	 * 登录注册
	 */
	public void doFirstRegister(final String phone, String verifyCode,
			final String pwd, String userName) {
		// Expects onClick to have made registerButton unclickable. Every response and error path
		// below re-enables it; on the success path this happens only after the cache init reports
		// back.
		ApiParams params = new ApiParams();
		params.put("registerName", phone);
		params.put("verifyCode", verifyCode);
		params.put("password", pwd);
		params.put("registerType", "1");
		params.put("userName", userName);
		if (tagToggle.isChecked()) {
		}
		// The device id is sent as IMEI only when the telephony service exists and returns a
		// non-empty id.
		TelephonyManager  tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm !=null && !TextUtils.isEmpty(tm.getDeviceId()))
			params.put("IMEI", tm.getDeviceId());
		executeRequest("account/register.action", params, 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						// A null response gives no usable result, so it is reported as a server
						// error.
						if (response == null) {
							registerButton.setClickable(true);
							SafeCloudApp.toast(R.string.error_server_error);
							return;
						}
						if (response.state == 1) {
							registerButton.setClickable(true);
							showInfoPopup(response.message, null);
							return;
						}
						// Unlike state 1, state 0 also hides the progress popup before showing the
						// message.
						if (response.state == 0) {
							registerButton.setClickable(true);
							hideProgressPopup();
							showInfoPopup(response.message, null);
							return;
						}
						// login success
						if (response.state == 2) {
							SafeCloudApp.toast(response.message);
							setIsVisitor(false);
							PrefsUtils.setLoginedName(phone);
							PrefsUtils.setLoginedPwd(pwd);
							// This call must come before the prefs call below, which reads the
							// user id back through getMyLoginInfo().
							SafeCloudApp.setMyLoginInfo(response.result);
							SafeCloudApp.setMyLoginTime(System
									.currentTimeMillis());
							PrefsUtils.setDynamicPrefs(SafeCloudApp
									.getMyLoginInfo().getId());
							SafeCloudApp.toast(R.string.loginSuccess);
							// MainActivity opens only after the cache has initialised. On failure
							// the user stays here and sees the error, or the network-error text
							// when the error is empty.
							SafeCloudApp.getmCache().init(
									new CacheInitializer.InitialListener<String>() {
										@Override
										public void onInitialFailed(String error) {
											registerButton.setClickable(true);
											showInfoPopup(TextUtils.isEmpty(error) ? getString(R.string.networkError)
													: error, null);
										}

										@Override
										public void onInitialSucceed(String user) {
											registerButton.setClickable(true);
											startActivity(new Intent(
													RegistActivity.this,
													MainActivity.class));
											finish();
										}
									});
							return;
						}
						// Any other state only re-enables the button.
						registerButton.setClickable(true);
						return;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.networkError);
						registerButton.setClickable(true);
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 1, the tick from MyThread, is handled. Returning false lets the Handler's
		// own handleMessage run as well.
		switch (msg.what) {
		case 1:
			// Trace from 60: sixty ticks show 59 down to 0 with the second suffix. The next tick,
			// at 0, restores the get-code label, and every later tick rewrites that label again.
			if (countdown > 0) {
				countdown--;
				getCodeText.setText(countdown + getString(R.string.second));
			} else
				getCodeText.setText(R.string.getValideCode);
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch acts on this screen's ids.
		super.onClick(v);
		switch (v.getId()) {
		// Forgot-password and login both only show the same notice popup.
		case R.id.txtForgetPwd:
		case R.id.btnLogin:
			showLeftInfoPopup(getString(R.string.alert_accop_and_pwd),
					getString(R.string.OK));
			break;
		case R.id.ivLeftButton:
			finish();
			break;
		case R.id.txtProtocolLink:
			startActivity(new Intent(RegistActivity.this,
					ProtocolWebActivity.class));
			break;
		case R.id.txtGetValideCode:
			// Taps while a countdown is running are ignored.
			if (countdown == 0)
				requestVerifyCode();
			break;
		case R.id.btnRegister:
			// Disabled at once so repeated taps cannot send twice. Each validation failure below
			// re-enables it; otherwise doFirstRegister takes over.
			registerButton.setClickable(false);
			phone = phoneInput.getText().toString().trim();
			// Only the phone is trimmed. Code, password and user name are checked as typed, so a
			// password made of spaces counts as non-empty.
			String verifyCode = verifyCodeInput.getText().toString();
			final String pwd = passwordInput.getText().toString();
			final String pwd2 = passwordConfirmInput.getText().toString();

			String userName = userNameInput.getText().toString();

			// Checks run in a fixed order and stop at the first failure, which focuses that field
			// and shows its message.
			if (TextUtils.isEmpty(phone) || !Utils.isCellPhone(phone)) {
				phoneInput.requestFocus();
				showInfoPopup(getString(R.string.inputThePhone), null);
				registerButton.setClickable(true);
				return;
			}
			if (TextUtils.isEmpty(verifyCode)) {
				verifyCodeInput.requestFocus();
				showInfoPopup(getString(R.string.inputValideCode), null);
				registerButton.setClickable(true);
				return;
			}
			if (TextUtils.isEmpty(userName)) {
				userNameInput.requestFocus();
				showInfoPopup(getString(R.string.inputUserName), null);
				registerButton.setClickable(true);
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				passwordInput.requestFocus();
				showInfoPopup(getString(R.string.inputPassword), null);
				registerButton.setClickable(true);
				return;
			}

			if (TextUtils.isEmpty(pwd2)) {
				passwordConfirmInput.requestFocus();
				showInfoPopup(getString(R.string.repeatPassword), null);
				registerButton.setClickable(true);
				return;
			}
			// Minimum length is four characters: "abc" (length 3) is rejected, while "abcd" passes
			// on to the equality check.
			if (pwd.length() < 4) {
				passwordInput.requestFocus();
				showInfoPopup(getString(R.string.pwdCannotLessThanFour), null);
				registerButton.setClickable(true);
				return;
			}
			if (pwd2.length() < 4) {
				passwordConfirmInput.requestFocus();
				showInfoPopup(getString(R.string.pwdCannotLessThanFour), null);
				registerButton.setClickable(true);
				return;
			}
			if (!pwd.equals(pwd2)) {
				passwordConfirmInput.requestFocus();
				showInfoPopup(getString(R.string.pwdInconsistent), null);
				registerButton.setClickable(true);
				return;
			}
			if (tagToggle.isChecked()) {
			}
			doFirstRegister(phone, verifyCode, pwd, userName);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and title are handed to the base class before its onCreate runs, and
		// showEmergencyPopup then finds the views by id.
		setActivityView(R.layout.activity_regist, R.string.register);
		super.onCreate(savedInstanceState);
		showEmergencyPopup();

		new Thread(new MyThread()).start();
		IntentFilter intentFilter = new IntentFilter();
		// The receiver is registered with the app-local broadcast manager for the SMS-received
		// action. Its listener writes the received text straight into the code field.
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsReceiver = new SmsReceiver();
		smsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener() {
			@Override
			public void OnReceived(String message) {
				verifyCodeInput.setText(message);
			}
		});
		LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver,
				intentFilter);
	}

	/**
	 * Created in onCreate and unregistered in onDestroy through the same LocalBroadcastManager
	 * instance.
	 */
	private SmsReceiver smsReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
	}

	/**
	 * Built while the activity is constructed on the main thread, so it dispatches to the main
	 * Looper. That lets handleMessage update views even though the ticks come from MyThread.
	 */
	final Handler handler = new Handler(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posts a what = 1 message to handler, then sleeps one second, in a loop with no exit
	 * condition. Any exception, including an interrupted sleep, is caught and the loop goes on.
	 */
	public class MyThread implements Runnable {
		@Override
		public void run() {
			while (true) {
				try {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}
	}
}
