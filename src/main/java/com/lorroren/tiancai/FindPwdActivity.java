/*
 * Runs a password-reset screen: the user enters a phone number, asks the server to send a
 * verification code by GET, then submits phone, code and new password by POST. A background thread
 * posts a tick every second to a handler, which counts down the shared countdown field after a
 * code request succeeds; while it is above zero, taps on the get-code button are ignored. An SMS
 * receiver's listener copies received text into the code field. Several small package-private
 * listener classes each hold the activity and read or change its view fields and countdown
 * directly, so those fields must be bound before any listener fires.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.SmsReceiver;
import com.lorroren.tiancai.utils.Utils;

/**
 * The view fields and countdown are left package-private because the listener classes below read
 * and change them directly.
 */
public class FindPwdActivity extends TopBannerActivity {
	
	EditText phoneEdit;
	/**
	 * Seconds left before another code can be requested. Zero means idle. showCountdown sets it to
	 * 60 and CountdownHandler lowers it by one per tick.
	 */
	int countdown = 0;
	private SmsReceiver smsReceiver;
	private Thread countdownThread;
	
	
	EditText codeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private CheckBox agreeCheckBox;
	
	
	
	
	TextView getCodeButton;
	Button submitButton;
	
	/**
	 * Sets up the back button, binds every view field and attaches the click and text listeners.
	 * onCreate calls it before starting the countdown thread, so the handler never sees unbound
	 * views.
	 */
	private void showEmergencyPopup() {
		// 设置标题
		showLeftButton();
		setLeftButtonImage(R.drawable.back_arrow_selector);
		setLeftClick(new BackClickListener(this));
		
		// 设置按钮事件
		this.findViewById(R.id.findpwd_submit_button).setOnClickListener(this);
		
		phoneEdit = (EditText) this.findViewById(R.id.findpwd_phone_text);
		getCodeButton = (TextView) findViewById(R.id.findpwd_getcode_button);
		codeEdit = (EditText) this.findViewById(R.id.findpwd_code_text);
		passwordEdit = (EditText) this.findViewById(R.id.findpwd_password_edit);
		confirmPasswordEdit = (EditText) this.findViewById(R.id.findpwd_confirm_password_edit);
		submitButton = (Button) this.findViewById(R.id.findpwd_submit_button);
		submitButton.setOnClickListener(this);
		
		getCodeButton.setOnClickListener(this);
		// The get-code button starts disabled. PhoneTextWatcher enables it only once the field
		// holds a valid cell phone number.
		getCodeButton.setClickable(false);
		getCodeButton.setBackgroundResource(R.drawable.btn_green_disable_bg);
		
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		
	}
	
	// 每秒向 handler 发送一次倒计时消息
	public class MyThread implements Runnable {

		@Override
		public void run() {
			// The loop posts one tick per second until the thread is interrupted in onDestroy,
			// whether or not a countdown is active.
			while (true) {
				try {
					Thread.sleep(1000);// 线程暂停1秒，单位毫秒
					Message message = new Message();
					message.what = 1;
					// what = 1 is the only code CountdownHandler acts on, and onDestroy removes
					// pending messages by this code.
					handler.sendMessage(message);// 发送消息
				} catch (InterruptedException e) {
					// onDestroy interrupts the thread, usually while it sleeps, and this return
					// ends the loop.
					return;
				} catch (Exception e) {
				}
			}
		}
	}
	
	
	/**
	 * Shows the bare number at first. Within a second the next tick replaces it, so 60 is shown,
	 * then 59 with the seconds suffix.
	 */
	void showCountdown(TextView button, int ticks) {
		countdown = ticks;
		button.setText(""+ticks);
	}
	final Handler handler = new CountdownHandler(this);
	
	/**
	 * Disables the button so the same request cannot be sent twice. It is re-enabled here on bad
	 * input, or later by VerifyCodeListener or VerifyCodeErrorListener.
	 */
	private void requestVerifyCode() {
		getCodeButton.setClickable(false);
		phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || Utils.isCellPhone(phone) == false) {
			phoneEdit.requestFocus();
			showInfoPopup(getString(R.string.input_phone), null);
			getCodeButton.setClickable(true);
			return;
		}
		ApiParams params = new ApiParams();
		params.put("account",phone);
		params.put("accountType","1");
		params.put("verifyType","2");
		
		executeRequest("verify/getVerifyCode.action", params, Request.Method.GET,
				new VerifyCodeListener(this), new VerifyCodeErrorListener(this));
	}
	
	/**
	 * Holds the number last read by requestVerifyCode or by the submit click.
	 */
	private String phone;
	/**
	 * Does no validation itself, since onClick checks the inputs first. Submit stays unclickable
	 * until ResetSuccessListener or ResetErrorListener re-enables it.
	 */
	public void doFindPwd(String account, String code, String password) {
		submitButton.setClickable(false);
		ApiParams params = new ApiParams();
		params.put("account",account);
		params.put("accountType", String.valueOf(1));
		params.put("verifyCode",code);
		params.put("password", password);
		
		executeRequest("account/findPassword.action", params, Request.Method.POST,
				new ResetSuccessListener(this), new ResetErrorListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				agreeCheckBox.setChecked(true);
			}
			break;
		}
	}
	
	/**
	 * For submit, the checks run in order and stop at the first failure, which focuses that field
	 * and shows its message. Passwords need at least 4 characters, so "abc" is rejected and "abcd"
	 * passes on to the match check.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			break;
		case R.id.findpwd_submit_button:
			phone = phoneEdit.getText().toString();
			String code = codeEdit.getText().toString();
			String pw = passwordEdit.getText().toString();
			String pw2 = confirmPasswordEdit.getText().toString();
			if (TextUtils.isEmpty(phone) || Utils.isCellPhone(phone) == false) {
				phoneEdit.requestFocus();
				showInfoPopup(getString(R.string.pls_input_cell_phone_num), null);
			} else if (TextUtils.isEmpty(code)) {
				codeEdit.requestFocus();
				showInfoPopup(getString(R.string.input_verify_code), null);
			} else if (TextUtils.isEmpty(pw)) {
				passwordEdit.requestFocus();
				showInfoPopup(getString(R.string.input_password), null);
			} else if (TextUtils.isEmpty(pw2)) {
				confirmPasswordEdit.requestFocus();
				showInfoPopup(getString(R.string.input_confirm_password), null);
			} else if (pw.length() < 4) {
				passwordEdit.requestFocus();
				showInfoPopup(getString(R.string.err_pwd_short), null);
			}  else if (pw2.length() < 4) {
				confirmPasswordEdit.requestFocus();
				showInfoPopup(getString(R.string.err_pwd_short), null);
			} else if (pw.equals(pw2) == false) {
				confirmPasswordEdit.requestFocus();
				showInfoPopup(getString(R.string.err_pwd_not_same), null);
			}
			 else {
				doFindPwd(phone, code, pw);
			}
			break;
		case R.id.findpwd_getcode_button:
			// While a countdown runs, taps do nothing even if PhoneTextWatcher has made the button
			// clickable.
			if (countdown ==  0) {
				this.requestVerifyCode();
			}
			break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		this.setActivityView(R.layout.findpwd_activity, R.string.title_findpwd);
		super.onCreate(savedInstanceState);
		this.showEmergencyPopup();
		// One thread serves the whole life of the activity, and it posts ticks even when no
		// countdown is active.
		countdownThread = new Thread(new MyThread());
		countdownThread.start();
		
		IntentFilter filter = new IntentFilter();  
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		
		smsReceiver = new SmsReceiver();  
		// Whatever text the receiver hands over is written into the code field.
		smsReceiver.setOnReceivedMessageListener(new ReceivedSmsListener(this));
		LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, filter);  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);  
		// Interrupting the thread and then removing queued ticks keeps the handler from touching
		// views after the activity is destroyed.
		countdownThread.interrupt();
		handler.removeMessages(1);
	}
}

class ReceivedSmsListener implements SmsReceiver.MessageListener {
	private final FindPwdActivity activity;

	ReceivedSmsListener(FindPwdActivity activity) {
		this.activity = activity;  
	}

	@Override
	public void OnReceived(String text) {
		activity.codeEdit.setText(text);
	}
	
}

/**
 * On every edit it checks the whole phone field, not just the changed span, and sets the button's
 * clickability and background together.
 */
class PhoneTextWatcher implements TextWatcher {
	private final FindPwdActivity activity;

	PhoneTextWatcher(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (Utils.isCellPhone(activity.phoneEdit.getText().toString())) {
			activity.getCodeButton.setClickable(true);
			activity.getCodeButton.setBackgroundResource(R.drawable.btn_green_bg);
		} else {
			activity.getCodeButton.setClickable(false);
			activity.getCodeButton.setBackgroundResource(R.drawable.btn_green_disable_bg);
		}
	}
	
}

/**
 * Each tick with countdown above zero lowers it and shows the rest, so 1 becomes 0 and shows "0"
 * plus the suffix. When countdown is zero, the tick restores the get-code label, and it does this
 * again every second while idle.
 */
class CountdownHandler extends Handler {
	private final FindPwdActivity activity;

	CountdownHandler(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.countdown > 0) {
				activity.countdown--;
				activity.getCodeButton.setText(activity.countdown + activity.getString(R.string.seconds));
			} else {
				activity.getCodeButton.setText(R.string.get_verify_code);
			}
			break;
		}
		// Messages with any other what value only reach the base handler.
		super.handleMessage(msg);
	}
}

/**
 * Re-enables the button before looking at the result, so a null or unknown response never leaves
 * it locked. States 0 and 2 start the 60-second countdown, and state 1 only shows the message.
 */
class VerifyCodeListener implements Response.Listener<APIResult> {
	private final FindPwdActivity activity;

	VerifyCodeListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResult response) {
		activity.getCodeButton.setClickable(true);
		if (response == null) {
			SafeCloudApp.toast(R.string.parser_error);
		} else {
			if (response.state == 0 || response.state == 2) {
				activity.showCountdown(activity.getCodeButton,60);
				SafeCloudApp.toast(response.message);
			} else if (response.state == 1) {
				SafeCloudApp.toast(response.message);
			}
		}
	}
}

/**
 * On a network failure it logs, tells the user and re-enables the button so they can retry.
 */
class VerifyCodeErrorListener implements Response.ErrorListener {
	private final FindPwdActivity activity;

	VerifyCodeErrorListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		SafeCloudApp.toast(R.string.network_error);
		activity.getCodeButton.setClickable(true);
	}
}

/**
 * The activity field is package-private so ResetDialogOkListener can reach it. States 0 and 2 show
 * a popup whose OK closes the screen, and state 1 shows a plain popup and stays here.
 */
class ResetSuccessListener implements Response.Listener<APIResult> {
	final FindPwdActivity activity;

	ResetSuccessListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResult response) {
		activity.submitButton.setClickable(true);
		if (response == null) {
			SafeCloudApp.toast(R.string.parser_error);
		} else {
			if (response.state == 0 || response.state == 2) {
				activity.showInfoPopup(response.message, null, new ResetDialogOkListener(this), false);
			} else if (response.state == 1) {
				activity.showInfoPopup(response.message, null);
			}
		}
	}
}

/**
 * OK hides the popup, then finishes the activity, which ends the reset flow.
 */
class ResetDialogOkListener implements View.OnClickListener {
	private final ResetSuccessListener owner;

	ResetDialogOkListener(ResetSuccessListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity.hideInfoPopup();
		owner.activity.finish();
	}
	
}

/**
 * Mirrors VerifyCodeErrorListener for the submit request, re-enabling submit so the user can
 * retry.
 */
class ResetErrorListener implements Response.ErrorListener {
	private final FindPwdActivity activity;

	ResetErrorListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		SafeCloudApp.toast(R.string.network_error);
		activity.submitButton.setClickable(true);
	}
}
