/*
 * Lets the user switch a tracked device between a 60-second and a 900-second locating interval.
 * onCreate reads the device id and phone number from the launching intent, binds the two rows and
 * wires their listeners, and each onResume asks the server for the device status to set the shared
 * interval field and highlight the matching row. Picking the other mode, after a confirm dialog,
 * asks the server for an SMS code, texts it from this phone to the device number, then asks the
 * server to update the model and closes the screen.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.DeviceStatus;
import com.lorroren.tiancai.model.SmsContent;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

public class ChooseLocatingFrequent extends TopBannerActivity {

	/**
	 * Both come from the intent extras "id" and "cTel" and are sent unchanged in every request and
	 * as the SMS destination.
	 */
	String deviceId, phoneNumber;
	/**
	 * Stays 0 until the first status response arrives in onResume, so before that neither row's
	 * "already selected" check blocks a click.
	 */
	int interval;

	@InjectView(R.id.rlSafeMode)
	RelativeLayout rlSafeMode;
	@InjectView(R.id.rlSaveMode)
	RelativeLayout rlSaveMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_choose_locating_frequent, R.string.title_choose_locate_frequent);
		super.onCreate(savedInstanceState);

		deviceId = getIntent().getStringExtra("id");
		phoneNumber = getIntent().getStringExtra("cTel");

		// The views must be injected before showEmergencyPopup, which sets listeners on rlSafeMode
		// and rlSaveMode and would fail on unbound fields.
		ButterKnife.inject(this);
		showEmergencyPopup();
	}

	// set up the back button and the two locating frequency choices
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rlSafeMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the mode already in force does nothing; with interval 0, 300 or 900
				// the flow continues.
				if (interval != 60) {
					// The change is sent by SMS from this handset, so it needs a phone radio and a
					// non-null line number; otherwise only the missing-SIM popup shows.
					if (!(((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
							&& ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number() != null) {
						// show dialog
						showInfoTwoBtnPopup(getString(R.string.title_dialog_safe_mode), getString(R.string.btn_cancel),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The rows are highlighted before the server answers, and
										// no branch below clears them again; the next onResume
										// refresh resets them from the server's interval.
										rlSafeMode.setSelected(true);
										rlSaveMode.setSelected(false);
										hideInfoTwoBtnPopup();
										// The progress popup stays up until the success or error
										// listener hides it.
										showProgressPopup();
										// request api for safe mode
										executeRequest("model/getSMSCode.action",
												new ApiParams()
														 .with("type", "2")
														 .with("time", "60")
														 .with("deviceId", deviceId),
												0,
												new Response.Listener<APIResult>() {
													@Override
													public void onResponse(APIResult result) {
														hideProgressPopup();
														if(result ==null){
															showInfoPopup(getString(R.string.popup_request_failed), null);
															return;
														}
														// State 0 shows the server message, and the screen
														// closes once that popup is clicked.
														if (result.state == 0) {
															showInfoPopup(result.message, null, new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	finish();
																}
															}, false);
														} else if (result.state == 2) {
															// State 2 carries an SmsContent JSON in
															// result.result; its text is sent with no sent or
															// delivery intents, so the outcome of the SMS is not
															// observed before the update request.
															SmsContent sms = JSONObject.parseObject(
																	result.result, SmsContent.class);
															SmsManager smsManager = SmsManager.getDefault();
															smsManager.sendTextMessage(phoneNumber, null, sms.getSMS(),
																	null, null);
															// requst server to change device interval.
															executeRequest(
																	"model/updateModel.action",
																	new ApiParams()
																			.with("type", "2")
																			.with("time", "60")
																			.with("id", deviceId),
																	0,
																	new Response.Listener<APIResult>() {
																		// The update request uses the key "id" rather than
																		// "deviceId", passes no error listener, and closes
																		// the screen on any parsed response.
																		@Override
																		public void onResponse(APIResult result) {
																			finish();
																		}
																	});
														} else if(result.state == 1){
															// State 1 is acted on only when the request time is
															// later than the stored login time; otherwise
															// nothing is shown and the screen stays open.
															if (lastRequestTime > getMyLoginTime()) {
																if(result.code == 100) {
																	showInfoPopup(getString(R.string.popup_click_refresh), null);
																	// Code 100 shows the refresh message for 2000 ms,
																	// then login info is cleared and LoginActivity
																	// started before this screen closes.
																	new Handler().postDelayed(new Runnable() {
																		@Override
																		public void run() {
																			MainActivity.clearLoginInfo();
																			// jump to loginactivity
																			Intent intent = new Intent(getApplication(), LoginActivity.class);
																			startActivity(intent);
																			finish();
																		}
																	}, 2000);
																	
																} else {
																	showInfoPopup(result.message, null);
																}
															}
														} else {
															// Any other state just shows the server's message.
															showInfoPopup(result.message, null);
														}
													}
												}, new Response.ErrorListener() {
													@Override
													public void onErrorResponse(VolleyError arg0) {
														// A network failure hides the progress popup and
														// toasts, but leaves the screen open and the row
														// highlight as already set.
														L.handleException(arg0);
														hideProgressPopup();
														SafeCloudApp.toast(R.string.popup_network_error);
													}
												});
									}
								});
					} else {
						showInfoPopup(getString(R.string.popup_sim_card_missing), null);
					}
				}
			}
		});

		rlSaveMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the safe mode row, with "900" as the time and the opposite
				// highlight.
				if (interval != 900) {
					if (!(((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
							&& ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number() != null) {
						// show dialog
						showInfoTwoBtnPopup(getString(R.string.title_dialog_save_mode), getString(R.string.btn_cancel),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Highlight is set before the request, as in the safe mode
										// flow.
										rlSafeMode.setSelected(false);
										rlSaveMode.setSelected(true);
										hideInfoTwoBtnPopup();
										showProgressPopup();
										// request api for save mode
										executeRequest("model/getSMSCode.action",
												new ApiParams()
														 .with("type", "2")
														 .with("time", "900")
														 .with("deviceId", deviceId),
												0,
												new Response.Listener<APIResult>() {
													@Override
													public void onResponse(APIResult result) {
														hideProgressPopup();
														if(result ==null){
															showInfoPopup(getString(R.string.popup_request_failed), null);
															return;
														}
														if (result.state == 0) {
															showInfoPopup(result.message, null, new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	finish();
																}
															}, false);
														} else if (result.state == 2) {
															SmsContent sms = JSONObject.parseObject(
																	result.result, SmsContent.class);
															SmsManager smsManager = SmsManager.getDefault();
															// The same SMS and update sequence as the safe mode
															// branch, with time "900" in the update request.
															smsManager.sendTextMessage(phoneNumber, null, sms.getSMS(),
																	null, null);

															// requst server to change device interval.

															executeRequest(
																	"model/updateModel.action",
																	new ApiParams()
																			.with("type", "2")
																			.with("time", "900")
																			.with("id", deviceId),
																	0,
																	new Response.Listener<APIResult>() {
																		@Override
																		public void onResponse(APIResult result) {
																			finish();
																		}
																	});

														} else if (result.state == 1) {
															// Same login-time check as in the safe mode handler.
															if (lastRequestTime > getMyLoginTime()) {
																if(result.code == 100) {
																	showInfoPopup(getString(R.string.popup_click_refresh), null);
																	new Handler().postDelayed(new Runnable() {
																		@Override
																		public void run() {
																			MainActivity.clearLoginInfo();
																			// jump to loginactivity
																			Intent intent = new Intent(getApplication(), LoginActivity.class);
																			startActivity(intent);
																			finish();
																		}
																	}, 2000);
																	
																} else {
																	showInfoPopup(result.message, null);
																}
															}
														} else {
															showInfoPopup(result.message, null);
														}
													}
												}, new Response.ErrorListener() {
													@Override
													public void onErrorResponse(VolleyError arg0) {
														L.handleException(arg0);
														hideProgressPopup();
														SafeCloudApp.toast(R.string.popup_network_error);
													}
												});

									}
								});
					} else {

						showInfoPopup(getString(R.string.popup_sim_card_missing), null);
					}
				}
			}
		});

	}

	/**
	 * Refreshing on every resume keeps interval and the highlight in step with the server after
	 * returning to this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// get device info
		executeRequest("device/findDeviceStatus.action", new ApiParams().with("id", deviceId), 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {

						if (result == null) {
							showInfoPopup(getString(R.string.popup_request_failed), null);
							return;
						}
						// Only state 2 carries a DeviceStatus; state 0 and unknown states do
						// nothing here.
						if (result.state == 2) {
							DeviceStatus status = JSON.parseObject(result.result, DeviceStatus.class);
							interval = status.getInterval();
							// Any interval other than 900 counts as safe mode: 60 or 300 selects
							// rlSafeMode, only 900 selects rlSaveMode.
							rlSafeMode.setSelected(interval != 900);
							rlSaveMode.setSelected(interval == 900);

						} else if (result.state == 1) {
							// Unlike the click handlers, a state 1 response that does not pass
							// this time check toasts the message and closes the screen.
							if (lastRequestTime > getMyLoginTime()) {
								if(result.code == 100) {
									showInfoPopup(getString(R.string.popup_click_refresh), null);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											// jump to loginactivity
											Intent intent = new Intent(getApplication(), LoginActivity.class);
											startActivity(intent);
											finish();
										}
									}, 2000);
									
								} else {
									showInfoPopup(result.message, null);
								}
							} else {
								SafeCloudApp.toast(result.message);
								finish();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Without a status the current interval is unknown, so a network error
						// closes the screen instead of leaving it usable.
						L.handleException(arg0);
						SafeCloudApp.toast(R.string.popup_network_error);
						finish();
					}
				});
	}
}
