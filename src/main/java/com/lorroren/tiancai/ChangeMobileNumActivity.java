/*
 * Lets a signed-in user change their login phone number, which takes a verification code and their
 * password, and hands the new number back to the calling screen. Taps on the code label and the
 * confirm button arrive in onClick; these start requestVerifyCode or, after the fields are
 * checked, doFirstRegister. Both send a request and handle the APIResult in callbacks. A
 * background MyThread posts a tick to timerHandler once a second until destroyed is set. The
 * countdown field, which those ticks count down, blocks new code requests while it is above zero.
 * phoneChanged and newPhone record a successful change so the back button can return it.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;

public class ChangeMobileNumActivity extends TopBannerActivity {
	
	/**
	 * Holds the number the server accepted, so it can be put in the result intent.
	 */
	String newPhone;
	/**
	 * Cleared when a change request starts and set only on success; the back button returns a
	 * result only while it is true.
	 */
	boolean phoneChanged = false;
	
	private EditText phoneEdit;
	TextView codeText;
	private EditText verifyCodeEdit;
	private EditText passwordEdit;
	Button confirmButton;
	private String phone;
	
	/**
	 * Seconds left before another verification code may be requested; 0 means a request is
	 * allowed.
	 */
	int countdown;
	/**
	 * Written on the UI thread and read by MyThread's loops, so volatile makes the stop flag
	 * visible to that thread.
	 */
	volatile boolean destroyed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.change_mn_activity,R.string.title_modify_moblie_number);
        super.onCreate(savedInstanceState);
        // Wires the back button and the click targets to this activity's onClick. It also looks up
        // the views that the other methods use.
        showEmergencyPopup();
        
        // The tick thread keeps a reference to this activity and runs until onDestroy sets
        // destroyed.
        Thread t = new Thread(new MyThread(this));
        t.start();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Drops ticks that are already queued so they are not handled after the activity is
		// destroyed.
		timerHandler.removeMessages(1);
		super.onDestroy();
	}

	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.back_button);
		setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phoneChanged) {
					Intent i = new Intent();
					i.putExtra("newPhone", newPhone);
					setResult(RESULT_OK, i);
				}
				finish();
			}
		});
		
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeText = (TextView) findViewById(R.id.tv_passcode);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verity_code);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		
		codeText.setOnClickListener(this);
	}
	
	/**
	 * A static nested class, so it holds the activity only through the explicit field and not
	 * through a hidden outer reference.
	 */
	public static class MyThread implements Runnable {
		final ChangeMobileNumActivity activity;
		
		public MyThread(ChangeMobileNumActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The outer loop restarts the inner loop after any exception, including interruption,
			// so the ticks continue until the activity is destroyed.
			while (!activity.destroyed) {
				try {
					while(!activity.destroyed) {
						Thread.sleep(1000);
						Message message = new Message();
						message.what = 1;
						activity.timerHandler.sendMessage(message);
					}
				}catch(Exception ex) {
					// keep ticking after an interruption
				}
			}
		}
	}
	
	/**
	 * Handles ticks on the thread whose looper it was built with, so codeText can be updated
	 * there. Example: after showCountdown(codeText, 60) the ticks show 59, 58 … 0, each followed
	 * by the seconds suffix. Every later tick shows the get-code text again.
	 */
	final Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch(message.what) {
			case 1:
				if (countdown > 0) {
					countdown--;
					codeText.setText(countdown + (getString(R.string.time_second)));
				}else {
					codeText.setText(R.string.get_password);
				}
				break;
			}
			super.handleMessage(message);
		}
	};

	/**启动倒计时**/
	private void showCountdown(TextView text,int seconds ) {
		countdown = seconds;
		text.setText("" + seconds);
	}
	
	private void requestVerifyCode() {
		// The label stays unclickable until this request finishes or fails, so taps cannot start
		// overlapping code requests. Every exit path turns it back on.
		codeText.setClickable(false);
		phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			phoneEdit.requestFocus();
			showInfoPopup(getString(R.string.pw_error_phone_number_alert), null);
			codeText.setClickable(true);
			return;
		}
		
		ApiParams params = new ApiParams();
		params.put("account", phone);
        params.put("accountType", "1");
        params.put("verifyType", "3");
        
        String url = "verify/getVerifyCode.action";
        executeRequest(url, params, 0, new Response.Listener<APIResult>() {

			@Override
			public void onResponse(APIResult response) {
				codeText.setClickable(true);
				if (response == null)
					SafeCloudApp.toast(R.string.err_empty_return);
		        else if (response.state == 0 || response.state == 2) {
		        	// States 0 and 2 both count as success here; 60 seconds must then pass before
		        	// onClick allows another request.
		        	showCountdown(codeText, 60);
		        	SafeCloudApp.toast(response.message);
		        } else if (response.state == 1 && lastRequestTime > getMyLoginTime()) {
		            // Code 100 shows the forced-logout message, then after 2000 ms clears the
		            // login data and opens LoginActivity.
		            if (response.code == 100) {
		                showInfoPopup(getString(R.string.err_force_to_logout), null);
		                new Handler().postDelayed(new Runnable() {
		                    @Override
		                    public void run() {
		                        MainActivity.clearLoginInfo();
		                        Intent intent = new Intent(getApplication(),
		                                LoginActivity.class);

		                        startActivity(intent);
		                        finish();
		                    }
		                }, 2000);
		            } else {
		            	showInfoPopup(response.message, null);
		            }
		        }
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.err_getting_verify_code);
				codeText.setClickable(true);
			}
		});
	}
	
	/**
	 * Sends the new phone number, the code and the password to changeLoginName. On success it
	 * saves the number as the logged-in name and sets the activity result at once, so a later
	 * finish returns the new number.
	 */
	public void doFirstRegister(final String phone, String code, String pw) {
		phoneChanged = false;
		ApiParams params = new ApiParams();
		params.put("loginname", phone);
        params.put("loginType", "1");
        params.put("verifyCode", code);
        params.put("password", pw);

        String url = "user/changeLoginName.action";
		executeRequest(url, params, 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult response) {
            	// Done first in the callback, because onClick turned the button off before sending
            	// this request.
            	confirmButton.setClickable(true);
            	if (response == null) {
         		   	SafeCloudApp.toast(R.string.err_empty_return);
         	   	} else if (response.state == 0 || response.state == 2) {
         	   		PrefsUtils.setLoginedName(phone);
         	   		phoneChanged = true;
         	   		newPhone = phone;
         	   		
                     Intent i = new Intent();
					 i.putExtra("newPhone", newPhone);
					 setResult(RESULT_OK, i);
         	   		
         	   		showInfoPopup(response.message, null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideInfoPopup();
							finish();
						}
         	   		}, false);
         	   	} else if (response.state == 1) {
         	                   
         	   		// A state-1 reply from before the latest login is ignored.
         	   		if (lastRequestTime > getMyLoginTime()) {  
         	   			if (response.code == 100) {
         	                    showInfoPopup(getString(R.string.err_force_to_logout), null);
         	                    new Handler().postDelayed(new Runnable() {
         	                        @Override
         	                        public void run() {
         	                            MainActivity.clearLoginInfo();
         	                            Intent intent = new Intent(getApplication(),
         	                                    LoginActivity.class);

         	                            startActivity(intent);
         	                            finish();
         	                        }
         	                    }, 2000);
         	                } else {
         	                	showInfoPopup(response.message, null);
         	                }
         	   		}
         	   	}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.handleException(error);
                confirmButton.setClickable(true);
            }
        });
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_passcode:
			// While a countdown is running, taps on the code label do nothing.
			if (countdown == 0) 
				requestVerifyCode();
			break;
		case R.id.btn_confirm:
			// Turned off before the checks, so each failed check must turn it back on before
			// returning.
			confirmButton.setClickable(false);
			phone = phoneEdit.getText().toString().trim();
			// The code and password are not trimmed, unlike the phone number; whitespace alone
			// passes the empty checks.
			String verifyCode = verifyCodeEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			
			if (TextUtils.isEmpty(phone)) {
				phoneEdit.requestFocus();
				showInfoPopup(getString(R.string.pw_error_phone_number_alert), null);
				confirmButton.setClickable(true);
				return;
			}
			if (TextUtils.isEmpty(verifyCode)) {
				verifyCodeEdit.requestFocus();
				showInfoPopup(getString(R.string.err_invalid_verify_code), null);
				confirmButton.setClickable(true);
				return;
			}
			if (TextUtils.isEmpty(password)) {
				passwordEdit.requestFocus();
				showInfoPopup(getString(R.string.err_password_part1), null);
				confirmButton.setClickable(true);
				return;
			}
			
			doFirstRegister(phone, verifyCode, password);
		}
	}
}
