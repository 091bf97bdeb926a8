/*
 * Shows the settings screen: a back button, a new-version badge, five navigation rows and a
 * visibility toggle. onCreate sets the layout, injects the views, then wires the listeners, and
 * onResume sets the toggle from the cached user flag. Each toggle change records the flag locally,
 * posts it to the server and saves the cached user info. Tapping the version row fetches version
 * data and compares its code with an installed package's versionCode, offering an upgrade screen
 * when the server's code is higher.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.VersionResponse;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class SettingActivity extends TopBannerActivity {

	/**
	 * ButterKnife binds these in onCreate, so they are null until inject runs.
	 */
	@InjectView(R.id.txtPatternLockState)TextView txtPatternLockState;
	@InjectView(R.id.img_have_new_version)ImageView imgNewVersion;
	@InjectView(R.id.tgl_steal)ToggleButton tgl_steal;

	/**
	 * Reads the injected badge and toggle, so it must run after ButterKnife.inject. The five rows
	 * route their taps to this activity's onClick.
	 */
	private void showEmergencyPopup()  {
		showLeftButton();
		setLeftButtonImage(R.drawable.top_icon_return);
		setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The badge shows only when the stored flag is true; a flag that was never stored counts
		// as false.
		if(PrefsUtils.getboolean(PrefsUtils.newVersionNameKey, false)){
			imgNewVersion.setVisibility(View.VISIBLE);
		}else{
			imgNewVersion.setVisibility(View.INVISIBLE);
		}
			
		findViewById(R.id.txtMyInfo).setOnClickListener(this);
		findViewById(R.id.txtAbout).setOnClickListener(this);
		findViewById(R.id.txtFeedback).setOnClickListener(this);
		findViewById(R.id.txtOfflineMap).setOnClickListener(this);
		findViewById(R.id.txtVersion).setOnClickListener(this);
		tgl_steal.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateVisibility(isChecked);
			}
		});
	}
	
	/**
	 * Flag 1 hides the user and 2 shows them, and the same value goes out as "type". The local
	 * flag is set and the cache saved at once, without waiting for the server, because no response
	 * listener is passed.
	 */
	private void updateVisibility(boolean isChecked) {
		if (!isChecked) {// unvisible
			getMyInfo().setIShowFlag(1);//user unvisible
			ApiParams params = new ApiParams().with("type", "1");
			executeRequest("user/setInvisible.action", params , 0, null);	
		} else {// visible
			getMyInfo().setIShowFlag(2);//user visible
			ApiParams params = new ApiParams().with("type", "2");
			executeRequest("user/setInvisible.action", params , 0, null);
		}
		SafeCloudApp.getmCache().saveCacheUserInfo();
	}

	/**
	 * Each tap builds a new client and sends a GET with no parameters; the result is handled only
	 * in the callbacks below.
	 */
	private void checkVersion() {
		String url =  HomeClient.getHttpVersionCheck();
		RequestParams params=new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				L.handleException(error);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
				// Decodes the body with the platform default charset.
				String ret = new String(responseBody);
				final PackageManager packageManager = getPackageManager();
				final VersionResponse response;
				try {
					// If the JSON fails to parse, the check ends here with no popup or toast.
					response = (VersionResponse) JSONObject.parseObject(ret, VersionResponse.class);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				if (response != null) {
					// An empty upgrade URL leaves the value already held by HomeClient unchanged.
					if(!TextUtils.isEmpty(response.getUpgradeApp())){
						HomeClient.setUpgradeApp(response.getUpgradeApp());
					}
					
					PackageInfo packageInfo;
					try {
						// Looks up a fixed package name; if it is not installed,
						// NameNotFoundException ends the check with only a stack trace.
						packageInfo = packageManager.getPackageInfo("com.snowball.sshome", 0);
						// For example, a server code of 12 against an installed 10 shows the
						// upgrade popup, while 10 against 10 shows the newest-version toast.
						if (response.getVersioncode() > packageInfo.versionCode) {// 有更新
							showLeftInfoPopup(response.getDescription(), getString(R.string.upgrade), new OnClickListener() {
								@Override
								public void onClick(View v) {
									hideLeftInfoPopup();
									// UpgradeActivity receives the download URL and the version
									// name as extras.
									Intent intent = new Intent(activity, UpgradeActivity.class);
									intent.putExtra("download", response.getUpgradeApp());
									intent.putExtra("verName", response.getVersion());
									startActivity(intent);
									overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
								}
							}, true);
						} else {
							SafeCloudApp.toast(R.string.newest_version);
						}
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.txtMyInfo:
			
			// A visitor is asked to finish registering instead of opening personal info.
			if(isVisitor()){
				showInfoTwoBtnPopup(getString(R.string.alarm_visitor_login),
						null, new OnClickListener() {
							@Override
							public void onClick(View v) {
								hideInfoTwoBtnPopup();
								startActivity(new Intent(activity, VisitorCompleteActivity.class));
							}
						});
			}else{
				Intent intent = new Intent(this,PersonalInfoActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.txtAbout:
			Intent intent = new Intent(this,AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.txtFeedback:
			intent = new Intent(this,FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.txtOfflineMap:
			intent = new Intent(this,OfflineMap.class);
			startActivity(intent);
			break;
		case R.id.txtVersion:
			checkVersion();
			break;
		case R.id.txtAppFunc:
			intent = new Intent(this,ReadmeActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate, and injection follows it, so the views exist
		// when showEmergencyPopup runs.
		setActivityView(R.layout.activity_setting, R.string.setting);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		showEmergencyPopup();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Any flag other than 1 shows as checked. setChecked calls the listener only when the
		// state changes, so a matching flag sends no request.
		if(getMyInfo().getIShowFlag() == 1){
			tgl_steal.setChecked(false);
		}else{
			tgl_steal.setChecked(true);
		}
		
	}
	
}
