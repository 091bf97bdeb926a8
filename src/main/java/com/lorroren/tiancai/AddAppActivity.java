package com.lorroren.tiancai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.BackeyScanResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.ui.TopBannerActivity.OneKeyShareCallback;

/**
 * Finds or invites a friend by typed number, QR scan or the contact list.
 */
public class AddAppActivity extends TopBannerActivity {
	@InjectView(R.id.txt_tel_hint)
	TextView txtTelHint;
	@InjectView(R.id.edt_app_number)
	EditText mEdtAppNum;
	@InjectView(R.id.ll_scan)
	LinearLayout mLlScan;
	@InjectView(R.id.ll_contact)
	LinearLayout mLlContact;

	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		showRightText();
		setRightText(R.string.invite,R.color.white);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String account = mEdtAppNum.getText().toString().trim();
				shareTo(account);
			}
		});


		SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.hint_tel_for_friend));
		// Colours characters 3 and 4 of the hint (the end index is exclusive). The string must be
		// at least 5 characters long.
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtTelHint.setHint(builder);

		mLlScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 0 is the case handled in onActivityResult.
				startActivityForResult(new Intent(AddAppActivity.this, ScanActivity.class), 0);
			}
		});
		mLlContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, ContactListActivity.class));
			}
		});

	}


	private void shareTo(final String account){
		// The outcome depends on result.state: 0 shows the server message, 1 shows error codes,
		// and 2 means a user was found or an invite is expected.
		executeRequest("user/findUserInfoV2.action", new ApiParams().with("accounts", account).with("type", "3"), 1, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult result) {
				if(result == null){
					showInfoPopup(getString(R.string.err_remote_net_error), null);
				}else{
					if(result.state == 0){
						showInfoPopup(result.message, null);
					}else if(result.state == 1){
						// State-1 replies are acted on only if the request was sent after the last
						// login.
						if(lastRequestTime > getMyLoginTime()){
							// Code 100 is treated as an auth failure. The 2-second delay lets the
							// popup show before the login is cleared and the login screen opens.
							if(result.code == 100) {
								showInfoPopup(getString(R.string.auth_error), null);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										MainActivity.clearLoginInfo();
										Intent i = new Intent(getApplication(), LoginActivity.class);
										startActivity(i);

										finish();
									}
								}, 2000);
							}else if(result.code == 301){
								showInfoPopup(getString(R.string.err_bind_exist), null);
							}else if(!TextUtils.isEmpty(account)){
								showInfoTwoBtnPopup(getString(R.string.hint_confirm_invite), null, null, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										hideInfoTwoBtnPopup();
										shareInvite(account);
									}
								}, true);
							}
						}
					}else if(result.state == 2 && !TextUtils.isEmpty(result.result)){
						SafeCloudApp.toast(result.message);
						// Only the first user in the returned array is used for the confirmation
						// screen.
						CacheUserInfo info = JSONArray.parseArray(result.result, CacheUserInfo.class).get(0);
						Intent intent = new Intent(AddAppActivity.this, FriendConfirmActivity.class);
						intent.putExtra("userInfo", JSON.toJSONString(info));
						intent.putExtra("type", "confirmInfo");
						startActivity(intent);
						finish();
					}else if(result.state == 2 && TextUtils.isEmpty(result.result)){
						SafeCloudApp.toast(result.message);
						// State 2 with no user data goes straight to the SMS invite.
						shareInvite(account);
					}else{
						showInfoPopup(getString(R.string.find_no_user), null);
					}
				}
			}
		});
	}
	private void shareInvite(String account){
		OnekeyShare oks = new OnekeyShare();
		oks.setText("您好，好友"
				+ getMyInfo().getCName()
				+ "邀请您安装天才之星客户端软件，共同参与智能地理、交互分享的生活。"
				+ "\n下载地址："
				+ HomeClient.getUpgradeApp()
		);
		// Without an account the recipient is left for the user to enter.
		if(!TextUtils.isEmpty(account)){
			oks.setAddress(account);
		}
		oks.setSilent(false);
		oks.disableSSOWhenAuthorize();

		oks.setCallback(new OneKeyShareCallback(this));
		// Sends the invite through the SMS share platform only.
		oks.setPlatform("ShortMessage");
		oks.show(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 0:
				if(resultCode == Activity.RESULT_OK){
					// On RESULT_OK, data is expected to carry a non-null "userId" extra.
					String userId = data.getStringExtra("userId");
					if(userId.contains("backey://") || userId.contains("Backey://") || userId.contains("BACKEY://") || userId.contains("BACKEY-ID://")){
						String[] infos = userId.split("://", -1);
						if(infos[1].contains("GROUP-")){
							addGroup(infos[1].substring("GROUP-".length()));
						}else{
							if(infos[0].equals("BACKEY-ID")){
								addApp(infos[1]);
							}else if(infos[0].equalsIgnoreCase("backey")){
								addDevice(infos[1], false);
							}
						}
					}else if(userId.contains(HomeClient.getQRHeader())){
						// Other recognised codes are checked in order: md5 adds a device, type "1"
						// adds an app, and type "2" joins a group. Anything else does nothing.
						BackeyScanResult qrResult = BackeyScanResult.parse(userId);
						if(!TextUtils.isEmpty(qrResult.getMd5())){
							addDevice(qrResult.getMd5(), false);
						}else if(!TextUtils.isEmpty(qrResult.getType()) && qrResult.getType().equals("1")){
							addApp(qrResult.getId());
						}else if(!TextUtils.isEmpty(qrResult.getType()) && qrResult.getType().equals("2")){
							addGroup(qrResult.getToken());
						}
					}else{
						SafeCloudApp.toast(R.string.err_not_backey_QR);
					}
				}else{
					// A cancelled scan shows the same error as an unrecognised code.
					SafeCloudApp.toast(R.string.err_not_backey_QR);
				}
				break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_add_app, R.string.title_find_new_friend);
        super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		showEmergencyPopup();
    }
}
