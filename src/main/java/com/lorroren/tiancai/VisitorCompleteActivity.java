/*
 * Registers a new member account from the visitor screen: the user enters a phone number, requests
 * an SMS verification code, fills in name and password, agrees to the protocol and submits. A
 * background thread posts a message every second to the handler, which counts the shared countdown
 * field down on the get-code label. requestVerifyCode starts that countdown at 60, and onClick
 * allows a new request only once it is back to zero. onClick validates the form and calls
 * doFirstRegister, whose success callback stores the login and closes the screen. onDestroy stops
 * the ticking thread and unregisters the SMS receiver registered in onCreate.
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
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.VolunteerTag;
import com.lorroren.tiancai.ui.ListViewInScrollView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.SmsReceiver;
import com.lorroren.tiancai.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 无账号一键登记
 */
public class VisitorCompleteActivity extends TopBannerActivity implements
		Handler.Callback {

	VolunteerListViewAdapter adapter;
	ListViewInScrollView tagListView;
	/**
	 * Tag items shown in tagListView; entries are cast to VolunteerTag and their default flag is
	 * flipped in place on click, so the adapter and the click handler share this one list.
	 */
	List tags = new ArrayList();

	private EditText userNameEdit, passwordEdit, confirmPasswordEdit,
			referralEdit, phoneEdit;
	TextView getCodeView;
	Button registerButton;
	private ToggleButton toggleButton;

	private RelativeLayout listLayout;
	private LinearLayout tagPanel;

	EditText verifyCodeEdit;

	/**
	 * Seconds left before another code may be requested, with 0 meaning idle. It is set by
	 * setCountdown and decremented once per tick in handleMessage, both on the main thread.
	 */
	private int countdown;

	private CheckBox agreeCheckBox;

	private TextView protocolView;
	private String phone;

	private SmsReceiver smsReceiver;

	/**
	 * Loop flag for MyThread; volatile so that the false written in onDestroy is seen by the
	 * ticking thread, which then exits after its current sleep.
	 */
	private volatile boolean running = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and title go to the base class before super.onCreate, and the view lookups in
		// showEmergencyPopup come after both.
		setActivityView(R.layout.activity_register_first,
				R.string.title_visitor_register);

		super.onCreate(savedInstanceState);

		showEmergencyPopup();

		// Starts the one-second ticker, which runs until onDestroy clears running.
		new Thread(new MyThread()).start();

		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		smsReceiver = new SmsReceiver();
		// When the receiver hands over a message, its text is put straight into the verification
		// code field.
		smsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener() {
			@Override
			public void OnReceived(String message) {
				verifyCodeEdit.setText(message);
			}
		});
		LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver,
				filter);

	}

	/**
	 * 每秒发送一次倒计时消息
	 */
	public class MyThread implements Runnable {

		@Override
		public void run() {
			// Each pass posts a what=1 message and then sleeps one second, so handleMessage runs
			// about once a second; exceptions, including an interrupt during sleep, are ignored
			// and the loop goes on while running is true.
			while (running) {
				try {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and
	 * handleMessage runs on the UI thread, where changing getCodeView is allowed.
	 */
	final Handler handler = new Handler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();

		running = false;
		// Drops ticks already queued so that none reach handleMessage after destruction.
		handler.removeCallbacksAndMessages(null);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Sets up the screen: wires the back button, looks up every form view, and attaches the click
	 * and toggle listeners; all lookups depend on the layout set in onCreate.
	 */
	private void showEmergencyPopup() {
		showLeftButton();

		setLeftButtonImage(R.drawable.btn_return);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.btn_complete).setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		getCodeView = (TextView) findViewById(R.id.tv_get_code);
		verifyCodeEdit = (EditText) findViewById(R.id.edit_code);
		userNameEdit = (EditText) findViewById(R.id.edit_user_name);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.edit_confirm_password);
		referralEdit = (EditText) findViewById(R.id.edit_referral);
		registerButton = (Button) findViewById(R.id.btn_complete);
		agreeCheckBox = (CheckBox) findViewById(R.id.check_agree);
		protocolView = (TextView) findViewById(R.id.tv_protocol);
		tagListView = (ListViewInScrollView) findViewById(R.id.listview_tag);

		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);

		listLayout = (RelativeLayout) findViewById(R.id.rl_checkpanel);
		tagPanel = (LinearLayout) findViewById(R.id.tag_ll);

		tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the tag's default flag: 1 becomes 0, and any other value, including 0,
				// becomes 1; the list is then redrawn to show the new state.
				if (((VolunteerTag) tags.get(position)).getIDefaultFlag() == 1) {
					((VolunteerTag) tags.get(position)).setIDefaultFlag(0);
				} else {
					((VolunteerTag) tags.get(position)).setIDefaultFlag(1);
				}
				tagListView.notifyDataSetChanged();
			}
		});

		protocolView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		findViewById(R.id.protocol_top).setOnClickListener(this);
		findViewById(R.id.iv_protocol).setOnClickListener(this);

		// Checked before the listener is attached, so this call does not run setListVisible and
		// the list keeps the layout's visibility until the user toggles.
		toggleButton.setChecked(true);
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setListVisible(isChecked);
			}
		});
		tagPanel.setVisibility(View.GONE);
	}

	/**
	 * Shows the start value alone, e.g. 60; from the next tick on, handleMessage appends the retry
	 * text, showing 59 and so on.
	 */
	private void setCountdown(TextView textView, int time) {
		countdown = time;
		textView.setText(time + "");
	}

	private void setListVisible(boolean visible) {

		if (visible) {
			listLayout.setVisibility(View.VISIBLE);
			tagListView.setVisibility(View.VISIBLE);
			// A fresh adapter over the shared tags list is made each time the list is shown.
			adapter = new VolunteerListViewAdapter(this, tags);
			tagListView.setAdapter(adapter);
		} else {
			listLayout.setVisibility(View.GONE);
			tagListView.setVisibility(View.GONE);
		}
	}

	private void requestVerifyCode() {
		// The label is unclickable while the request is in flight, and every validation, response
		// and error path makes it clickable again.
		getCodeView.setClickable(false);
		phone = phoneEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phone) || !Utils.isCellPhone(phone)) {
			phoneEdit.requestFocus();
			showInfoPopup(getString(R.string.popup_message_phone), null);
			getCodeView.setClickable(true);
			return;
		}

		ApiParams params = new ApiParams();
		params.put("account", phone);
		// 电话号码
		params.put("accountType", "1");
		params.put("verifyType", "1");
		executeRequest("verify/getVerifyCode.action", params, 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						getCodeView.setClickable(true);

						// A null result means no usable reply. States 0 and 2 both start the
						// 60-second countdown and show the server message, state 1 shows the
						// message without a countdown, and any other state only re-enables the
						// label.
						if (result == null) {
							SafeCloudApp.toast(R.string.error_server_connection);
						} else if (result.state == 0 || result.state == 2) {
							setCountdown(getCodeView, 60);
							SafeCloudApp.toast(result.message);
						} else if (result.state == 1) {
							SafeCloudApp.toast(result.message);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.error_server_exception);
						getCodeView.setClickable(true);
					}
				});
	}

	public void doFirstRegister(final String registerName,
			final String verifyCode, final String password,
			final String userName) {

		ApiParams params = new ApiParams();
		// The phone number from onClick arrives as registerName, and on success it is also stored
		// as the login name and contact number.
		params.put("registerName", registerName);
		// 注册用户名
		params.put("verifyCode", verifyCode);
		// 验证码
		params.put("password", password);
		// 密码
		params.put("registerType", "1");
		params.put("userName", userName);

		if (toggleButton.isChecked()) {
		}

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is sent as IMEI only when the telephony service exists and returns a
		// non-empty value.
		if (tm != null && !TextUtils.isEmpty(tm.getDeviceId())) {
			params.put("IMEI", tm.getDeviceId());
		}

		executeRequest("account/registermember.action", params, 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {

						// Every branch re-enables the register button, which onClick disabled
						// before calling here; only state 0 counts as success.
						if (result == null) {
							registerButton.setClickable(true);
							SafeCloudApp.toast(R.string.error_server_connection);
						} else if (result.state == 1) {
							registerButton.setClickable(true);
							showInfoPopup(result.message, null);
						} else if (result.state == 0) {
							registerButton.setClickable(true);
							hideProgressPopup();

							// On success the account stops being a visitor, the entered phone and
							// password become the saved login, the cached profile takes the new
							// phone and name, and the screen closes.
							setIsVisitor(false);
							PrefsUtils.setLoginedName(registerName);
							PrefsUtils.setLoginedPwd(password);
							getMyInfo().setCTel(registerName);
							getMyInfo().setCName(userName);
							SafeCloudApp.getmCache()
									.refreshCacheUserInfo(
											TopBannerActivity.getMyInfo()
													.getId());
							SafeCloudApp.toast(result.message);
							finish();
							
						} else {
							registerButton.setClickable(true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.error_server_exception);
						registerButton.setClickable(true);
					}
				});

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what=1, the ticker message, is handled. Above zero the counter drops by one and
		// shows, for example, 59 followed by the retry text; at zero the label shows the get-code
		// prompt again, and this repeats each second while idle.
		switch (msg.what) {
		case 1:
			if (countdown > 0) {
				countdown--;
				getCodeView.setText(countdown + getString(R.string.retry_info));
			} else {
				getCodeView.setText(R.string.get_the_code);
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 with RESULT_OK ticks the agreement box, and other results leave it
		// unchanged.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				agreeCheckBox.setChecked(true);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, then the view id picks the action here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_protocol:
			startActivity(new Intent(activity, ProtocolWebActivity.class));
			break;
		case R.id.btn_goback:
			finish();
			break;
		case R.id.protocol_top:
		case R.id.iv_protocol:
			showLeftInfoPopup(getString(R.string.guide_1), getString(R.string.guide_2));
			break;
		case R.id.btn_complete:
			// The button is disabled up front; each failed check below re-enables it, and on
			// submit the callbacks in doFirstRegister do.
			registerButton.setClickable(false);
			phone = phoneEdit.getText().toString();
			String verifyCode = verifyCodeEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String confirmPassword = confirmPasswordEdit.getText().toString();
			String username = userNameEdit.getText().toString();
			// Checks run in order and only the first failure is reported. For example, a password
			// and confirmation both "abc" stop at the four-character rule before the equality
			// check, and a mismatched pair is reported only once the agreement box is ticked.
			if (TextUtils.isEmpty(phone) || !Utils.isCellPhone(phone)) {
				phoneEdit.requestFocus();
				showInfoPopup(getString(R.string.please_input_correct_phone), null);
				registerButton.setClickable(true);
			} else if (TextUtils.isEmpty(verifyCode)) {
				verifyCodeEdit.requestFocus();
				showInfoPopup(getString(R.string.verify_code), null);
				registerButton.setClickable(true);
			} else if (TextUtils.isEmpty(username)) {
				userNameEdit.requestFocus();
				showInfoPopup(getString(R.string.please_input_username), null);
				registerButton.setClickable(true);
			} else if (TextUtils.isEmpty(password)) {
				passwordEdit.requestFocus();
				showInfoPopup(getString(R.string.enter_password), null);
				registerButton.setClickable(true);
			} else if (TextUtils.isEmpty(confirmPassword)) {
				confirmPasswordEdit.requestFocus();
				showInfoPopup(getString(R.string.please_inputpassword_again),
						null);
				registerButton.setClickable(true);
			} else if (password.length() < 4) {
				passwordEdit.requestFocus();
				showInfoPopup(getString(R.string.password_complex), null);
				registerButton.setClickable(true);
			} else if (confirmPassword.length() < 4) {
				confirmPasswordEdit.requestFocus();
				showInfoPopup(getString(R.string.password_complex), null);
				registerButton.setClickable(true);
			} else if (!agreeCheckBox.isChecked()) {
				showInfoPopup(getString(R.string.Please_agree_to_protocol), null);
				registerButton.setClickable(true);
			} else if (!password.equals(confirmPassword)) {
				confirmPasswordEdit.requestFocus();
				showInfoPopup(
						getString(R.string.The_password_entered_twice_is_inconsistent),
						null);
				registerButton.setClickable(true);
			} else {

				if (toggleButton.isChecked()) {
				}

				doFirstRegister(phone, verifyCode, password, username);
			}
			break;
		case R.id.tv_get_code:
			// A new code may be requested only when the countdown is idle at zero.
			if (countdown == 0) {
				requestVerifyCode();
			}
			break;
		default:
			break;
		}
	}
}
