/*
 * Runs the app's splash and startup sequence. After a short delay it checks for a network
 * connection and fetches the version record. Unless a forced upgrade is required, it then loads
 * server and system configuration in parallel. Only the server-config callbacks move the flow on,
 * by calling decideStartPage, which routes to the intro pages, the login screen, or an automatic
 * login with the saved credentials (password or third-party). A successful login stores the
 * session in SafeCloudApp and initialises the cache, and only then opens MainActivity, forwarding
 * any shortcut extras captured in onCreate.
 */
package com.lorroren.tiancai;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.KeyConfig;
import com.lorroren.tiancai.model.UpdateAndFlushTime;
import com.lorroren.tiancai.model.UrlConfig;
import com.lorroren.tiancai.model.VersionResponse;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.PushUtils;
import com.lorroren.tiancai.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.HashMap;

public class StartActivity extends TopBannerActivity{
	private static final String TAG = StartActivity.class.getSimpleName();
	/**
	 * Wait before the network check starts, in milliseconds.
	 */
	private final int splashDelay = 1000; //ms
	/**
	 * Value of the "type" intent extra, or -1 when the launching intent has none; any other value
	 * means shortcutExtras holds the full extras bundle.
	 */
	int launchType;
	Bundle shortcutExtras;
	/**
	 * Retry counter shared by checkVersion and requestLogin; checkVersion resets it both on
	 * success and after its last failure, so login retries start counting from 0.
	 */
	int retryCount;

	/**
	 * Opens LoginActivity and finishes this activity; used as the fallback when automatic login is
	 * not possible or does not succeed.
	 */
	final void showEmergencyPopup() {
		Intent intent = new Intent(StartActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Auto-login with the saved name and password. The push binding id from PushUtils is stored in
	 * MainActivity.loginKey and decides the device fields: deviceType -1 with no id, or 3 plus
	 * baiduUserId when one exists. The response branches on state: null and 0 go to login, 1 may
	 * report a rejected login, and 2 with a result stores the session.
	 */
	private void requestLogin(final String loginName, final String password){
		MainActivity.loginKey = PushUtils.getBaidu_BindUserId(getApplicationContext());
		ApiParams params = new ApiParams();
		params.put("loginname", loginName);
		params.put("loginType", "1");
		if(TextUtils.isEmpty(MainActivity.loginKey)){
			params.put("deviceType", "-1");
		}else{
			params.put("deviceType", "3");
			params.put("baiduUserId", MainActivity.loginKey);
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// IMEI is sent only when the telephony service exists and returns a non-empty id.
		if ((tm != null) && !TextUtils.isEmpty(tm.getDeviceId())) {
			params.put("IMEI", tm.getDeviceId());
		}
		params.put("password", password);
		executeRequest("account/login.action", params, 0, new Listener<APIResult>() {
			@Override
			public void onResponse(APIResult response) {
				if(response==null){
					showEmergencyPopup();
				}else if(response.state==0){
					showEmergencyPopup();
				}else if(response.state==1){
					// State 1 is handled only when lastRequestTime is later than the stored login
					// time.
					if(lastRequestTime>SafeCloudApp.getMyLoginTime()){
						// Code 100 shows the message, then after 2000 ms clears stored login info
						// and returns to LoginActivity; any other code goes straight to login.
						if(response.code==100) {
							showInfoPopup(getString(R.string.crd_001_title_002), null);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									MainActivity.clearLoginInfo();
									//登录失败时返回Login界面登录
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						}else{
							showEmergencyPopup();
						}
					}
				}else if(response.state==2 && response.result!=null){
					// On success the saved credentials are rewritten, and the session and its
					// timestamp are stored. Per-user preferences are keyed by the user's id before
					// the cache is initialised.
					SafeCloudApp.toast(response.message);
					TopBannerActivity.setIsVisitor(false);
					PrefsUtils.setLoginedName(loginName);
					PrefsUtils.setLoginedPwd(password);
					SafeCloudApp.setMyLoginInfo(response.result);
					SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
					PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());
					// MainActivity opens only after the cache reports success; on failure a popup
					// is shown and this activity stays open.
					SafeCloudApp.getmCache().init(new CacheInitializer.InitialListener<String>() {
						@Override
						public void onInitialSucceed(String s) {
							if(launchType==-1){
								Intent intent = new Intent(StartActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}else{
								Intent intent = new Intent(StartActivity.this, MainActivity.class);
								// When launched from a shortcut, the extras bundle is forwarded
								// under "shortcut", and the flags start MainActivity as a fresh
								// task so no earlier screens remain beneath it.
								if(shortcutExtras!=null){
									intent.putExtra("shortcut", shortcutExtras);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								}
								startActivity(intent);
								finish();
							}
						}

						@Override
						public void onInitialFailed(String s) {
							showInfoPopup(TextUtils.isEmpty(s) ? getString(R.string.crd_004_info_002) : s, null);
						}
					});
				}else{
					SafeCloudApp.toast(R.string.crd_001_info_001);
					showEmergencyPopup();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// retryCount is checked before incrementing. Starting from 0, the request is
				// resent at counts 1, 2 and 3, giving four attempts in total; the fourth failure
				// resets the counter and opens login.
				L.handleException(error);
				// retry the login up to three times
				if(retryCount<3){
					retryCount++;
					requestLogin(loginName, password);
				}else{
					retryCount = 0;
					showEmergencyPopup();
				}
			}
		});

	}

	/**
	 * Fetches the version record with a plain AsyncHttpClient GET rather than executeRequest. If
	 * the minimum compatible code exceeds the installed versionCode, the upgrade popup is the only
	 * outcome. Otherwise a flag records whether a newer optional version exists, and both config
	 * loads start.
	 */
	final void checkVersion(){
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(HomeClient.getHttpVersionCheck(), params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				retryCount = 0;
				PackageManager pm = getPackageManager();
				PackageInfo pi;
				final VersionResponse version;
				try {
					version = JSONObject.parseObject(response, VersionResponse.class);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				if(version!=null){
					if(!TextUtils.isEmpty(version.getUpgradeApp())){
						// Only a non-empty upgrade address replaces the one held by HomeClient.
						HomeClient.setUpgradeApp(version.getUpgradeApp());
					}
					try {
						pi = pm.getPackageInfo(getPackageName(), 0);
						// Example: with installed 5 and compatible 6, the upgrade popup is shown.
						// With compatible 4 and versioncode 7, true is stored under
						// newVersionNameKey and startup continues.
						if(version.getCompatibleVersioncode()>pi.versionCode){
							showLeftInfoPopup(version.getDescription(), getString(R.string.crd_002_button_003), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									hideLeftInfoPopup();
									// UpgradeActivity receives the download address and the
									// version name to show.
									Intent intent = new Intent(activity, UpgradeActivity.class);
									intent.putExtra("download",version.getUpgradeApp());
									intent.putExtra("verName",version.getVersion());
									startActivity(intent);
									overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
								}
							}, false);
						}else{
							if(version.getVersioncode()>pi.versionCode){
								PrefsUtils.putboolean(PrefsUtils.newVersionNameKey,true);
							}else {
								PrefsUtils.putboolean(PrefsUtils.newVersionNameKey,false);
							}
							loadServerConfig();
							loadSystemConfig();
						}
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] headers, byte[] responseBody,
					Throwable error) {
				// The counter is incremented before the check, so failures 1 and 2 retry and the
				// third gives up. At most three requests are made, after which startup continues
				// without version data.
				retryCount++;
				if(retryCount<3){
					checkVersion();
				}else{
					retryCount = 0;
					loadServerConfig();
					loadSystemConfig();
				}
			}
		});
	}

	/**
	 * Requests several system values in one call, with the keys comma-separated. Its result only
	 * fills SafeCloudApp settings and never navigates, so the start page is decided independently
	 * of it.
	 */
	final void loadSystemConfig(){
		ApiParams params = new ApiParams()
		.with("keys", "FRIEND_GROUP_RANGE,MICRO_POWER_TIMEOUT,VOLUNTEER_AVATAR,EXIGENCY_ALARM,UPDATE_FLUSH_TIME,REMOTE_RECORDING_TIME_OUT,WHITELIST_MAX_NUM,LOVETELS_MAX_NUM");
		executeConfigRequest("systemConfig/findSystemValueByKey.action", params, new Listener<APIResult>() {
			@Override
			public void onResponse(APIResult response) {
				if (response != null) {
					if (response.state == 0) {
						showInfoPopup(response.message, null);
					} else if (response.state == 1) {
						showInfoPopup(response.message, null);
					}else if (response.state == 2) {
						SafeCloudApp.toast(response.message);
						KeyConfig key = JSON.parseObject(response.result,KeyConfig.class);
						SafeCloudApp.setGroupMaxMember(key.getFRIEND_GROUP_RANGE());
						SafeCloudApp.setWaitingForHelpTime(key.getMICRO_POWER_TIMEOUT());
						SafeCloudApp.setVolunteerAvatar(key.getVOLUNTEER_AVATAR());
						SafeCloudApp.setExigencyAlarm(key.getEXIGENCY_ALARM());
						SafeCloudApp.setRemoteRecordingTimeOut(Integer.parseInt(key.getREMOTE_RECORDING_TIME_OUT()));
						L.i("UPDATE_FLUSH_TIME:" + key.getUPDATE_FLUSH_TIME());
						if (key.getUPDATE_FLUSH_TIME() != null) {  //刷新和更新间隔时间
							// UPDATE_FLUSH_TIME holds its own JSON text, so it is parsed a second
							// time into UpdateAndFlushTime for the four interval values.
							UpdateAndFlushTime updateFlushTime = JSON.parseObject(key.getUPDATE_FLUSH_TIME(),UpdateAndFlushTime.class);
							SafeCloudApp.setFlushTime(updateFlushTime.getFLUSH_TIME());
							SafeCloudApp.setUpdateTime(updateFlushTime.getUPDATE_TIME());
							SafeCloudApp.setBaseFlushTime(updateFlushTime.getBASE_FLUSH_TIME());
							SafeCloudApp.setBaseUpdateTime(updateFlushTime.getBASE_UPDATE_TIME());
						}
					}
				}
			}

		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
			}
		});
	}
	
	/**
	 * Loads the server addresses. Every failure path (null response, state 0 or 1, unknown state,
	 * network error) still calls decideStartPage, so startup continues with any previously saved
	 * addresses.
	 */
	final void loadServerConfig(){
		ApiParams params = new ApiParams()
		.with("environment", "1")
		.with("serverType", "1");
		executeConfigRequest("serverConfig/findConfigByParam.action", params, new Listener<APIResult>() {
			@Override
			public void onResponse(APIResult response) {
				if(response==null){
					showInfoPopup(getString(R.string.crd_001_info_001), null);
					//加载动态配置图片连接Server_config失败时也尝试提交登录。
					decideStartPage();
				}else{
					if(response.state==0){
						showInfoPopup(response.message, null);
						//加载动态配置图片连接Server_config失败时也尝试提交登录。
						decideStartPage();
					}else if(response.state==1){
						showInfoPopup(response.message, null);
						//加载动态配置图片连接Server_config失败时也尝试提交登录。
						decideStartPage();
					}else if(response.state==2){
						SafeCloudApp.toast(response.message);
						UrlConfig url = JSON.parseObject(response.result, UrlConfig.class);
						// With no notice address, each server address is saved, with null or empty
						// ones stored as an empty string, and then startup continues.
						if(TextUtils.isEmpty(url.getNOTICE_SERVER())){
							PrefsUtils.put("IMG_SERVER", TextUtils.isEmpty(url.getIMG_SERVER())?"":url.getIMG_SERVER());
							PrefsUtils.put("NEXT_CONF_SERVER", TextUtils.isEmpty(url.getNEXT_CONF_SERVER())?"":url.getNEXT_CONF_SERVER());
							PrefsUtils.put("APP_SERVER", TextUtils.isEmpty(url.getAPP_SERVER())?"":url.getAPP_SERVER());
							PrefsUtils.put("UPLOAD_SERVER", TextUtils.isEmpty(url.getUPLOAD_SERVER())?"":url.getUPLOAD_SERVER());
							PrefsUtils.put("WEB_CENTER_SERVER", TextUtils.isEmpty(url.getWEB_CENTER_SERVER())?"":url.getWEB_CENTER_SERVER());
							PrefsUtils.put("WEB_SHARE_SERVER", TextUtils.isEmpty(url.getWEB_SHARE_SERVER())?"":url.getWEB_SHARE_SERVER());
							
							decideStartPage();
						}else{
								// A notice address turns startup into a blocking notice: a
								// non-cancelable dialog shows the page in a WebView, and
								// decideStartPage is not called from this branch.
								hideInfoPopup();
								LayoutInflater inflater = getLayoutInflater();
								View view = inflater.inflate(R.layout.layout_pop_up, null);
				                final WebView webView = (WebView) view.findViewById(R.id.mWebView);
								new Builder(StartActivity.this)
								.setCancelable(false)
								.setView(view)
								.setOnKeyListener(new OnKeyListener() {
									
									@Override
									public boolean onKey(DialogInterface dialog, int keyCode,
											KeyEvent event) {
										// The back key closes the activity; returning false leaves
										// the event unconsumed.
										if (keyCode == KeyEvent.KEYCODE_BACK){  
						                    finish();
						                }
						                return false;
									}
								})
								.show();
								
								// The URL loads after show(), into the WebView already inflated in
								// the dialog's view.
								webView.loadUrl(url.getNOTICE_SERVER());
						}
					}else{
						showInfoPopup(getString(R.string.crd_001_info_001), null);
						//加载动态配置图片连接Server_config失败时也尝试提交登录。
						decideStartPage();
					}
				}
			}
			
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				//加载动态配置图片连接Server_config失败时也尝试提交登录。
				decideStartPage();
			}
		});
	}

	/**
	 * Chooses the first screen. The first-start flag defaults to true, so a fresh install sees
	 * GuideActivity. Otherwise a saved name and password with no PIN lock trigger automatic login;
	 * anything else opens LoginActivity.
	 */
	final void decideStartPage(){
		String name = PrefsUtils.getLoginedName();
		String pwd = PrefsUtils.getLoginedPwd();
		boolean isPinLock = PrefsUtils.getboolean(PrefsUtils.lockKey, false);
		if(PrefsUtils.getboolean(PrefsUtils.firstStartKey, true)) {
			// first start: the intro pages, which lead on to the login page
			startActivity(new Intent(StartActivity.this, GuideActivity.class));
			finish();
		}else if(name!=null&&pwd!=null&&!isPinLock){
			// This fixed name marks a third-party account; its saved password field then holds the
			// third-party data instead of a password.
			if(name.equals("PlatformLogin!@#$%%^")) {  //第三方登录情况，初始化返回数据
				thirdPartyLogin();
			}else{
				requestLogin(name,pwd);
			}
		}else{
			showEmergencyPopup();
		}
	}

	/**
	 * Resends the third-party identity (outId, type, name) parsed from the stored string, with the
	 * same device fields as requestLogin. Unlike requestLogin it has no retry: an error shows a
	 * toast and opens LoginActivity, while null or state 0 or 1 only show a popup.
	 */
	private void thirdPartyLogin() {
		MainActivity.loginKey = PushUtils.getBaidu_BindUserId(getApplicationContext());
		String interData = PrefsUtils.getLoginedPwd();
		if(!TextUtils.isEmpty(interData)) {
			HashMap map = Utils.transferStringToHashMap(interData);
			ApiParams params = new ApiParams();
			params.with("outId", (String) map.get("outId"));
			params.with("type", (String) map.get("type"));
			params.with("name", (String) map.get("name"));
			if(TextUtils.isEmpty(MainActivity.loginKey)){
				params.put("deviceType", "-1");
			}else{
				params.put("deviceType", "3");
				params.put("baiduUserId", MainActivity.loginKey);
			}
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if ((tm != null) && !TextUtils.isEmpty(tm.getDeviceId())) {
				params.put("IMEI", tm.getDeviceId());
			}
			executeRequest("account/updateThirdPartyLogin.action", params,0, new Listener<APIResult>() {
				@Override
				public void onResponse(APIResult response) {
					if(response==null){
						hideProgressPopup();
						showInfoPopup(getString(R.string.crd_001_info_001), null);
					}else if(response.state==0){
						hideProgressPopup();
						showInfoPopup(response.message, null);
					}else if(response.state==1){
						hideProgressPopup();
						showInfoPopup(response.message, null);
					}else if(response.state==2 && response.result!=null){
						SafeCloudApp.toast(response.message);
						TopBannerActivity.setIsVisitor(false);
						SafeCloudApp.setMyLoginInfo(response.result);
						SafeCloudApp.setMyLoginTime(System.currentTimeMillis());
						PrefsUtils.setDynamicPrefs(SafeCloudApp.getMyLoginInfo().getId());//设置键值对
						SafeCloudApp.getmCache().init(new CacheInitializer.InitialListener<String>() {
							@Override
							public void onInitialSucceed(String s) {
								hideProgressPopup();
								// shortcutExtras is attached without the task flags requestLogin
								// sets, and is null when the launch carried no "type" extra.
								startActivity(new Intent(activity,MainActivity.class).putExtra("shortcut", shortcutExtras));
								finish();
							}

							@Override
							public void onInitialFailed(String s) {
								hideProgressPopup();
								showInfoPopup(TextUtils.isEmpty(s) ? getString(R.string.crd_004_info_002) : s, null);
							}
						});
					}else{
						hideProgressPopup();
						showEmergencyPopup();
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					L.handleException(error);
					SafeCloudApp.toast(R.string.crd_004_info_002);
					hideProgressPopup();
					showEmergencyPopup();
				}
			});

		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		setContentView(R.layout.layout_start);
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if(intent!=null){
			if(intent.getData()!=null){
				L.i(intent.getData().toString());
			}
		}
		// Defaults to -1 when no "type" extra was passed.
		launchType = getIntent().getIntExtra ("type", -1);
		if(launchType!=-1) {  //为-1时没数据
			// The whole extras bundle is kept and later forwarded to MainActivity under
			// "shortcut".
			shortcutExtras = getIntent().getExtras();
		}
		// After splashDelay, no network goes straight to LoginActivity; otherwise the version
		// check starts the chain.
		new android.os.Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!Utils.IsHaveInternet(SafeCloudApp.getContext())){
					//未连网则直接进入登录界面
					showEmergencyPopup();
					return;
				}
        	   checkVersion();
			}
		}, splashDelay);
	}

}
