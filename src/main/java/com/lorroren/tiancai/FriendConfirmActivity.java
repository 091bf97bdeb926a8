/*
 * Shows another user's profile and offers one friend action in the top bar, chosen by the "type"
 * extra: accept a request, send an invitation, or add directly. onCreate decodes the JSON
 * "userInfo" extra into userInfo. onResume reads userInfo to fill the views, and the click
 * handlers read it to build requests; optId is read only by addFriendById. Each click handler
 * turns the right button off before it sends a request, and every response or error callback turns
 * it back on. In all three requests state 0 or 2 means success, and state 1 is an error that may
 * force a new login. A separate row clears the local chat with this user.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMChatManager;
import com.squareup.picasso.Picasso;

public class FriendConfirmActivity extends TopBannerActivity{
	TextView mobileTitleView;
	TextView mobileNumView;
	TextView provinceCityView;
	TextView genderView;
	TextView friendNameView;
	ImageView friendAvatarView;
	RelativeLayout clearChatLayout;
	
	CacheUserInfo userInfo;
	String entryType;
	String optId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_friend_confirm, R.string.title_activity_friend_confirm);
		super.onCreate(savedInstanceState);
		// Injection runs after the layout is set. showEmergencyPopup comes last because it uses
		// clearChatLayout, which injection fills.
		ButterKnife.inject(this);
		// The "userInfo" extra holds a JSON object, not an id, and is parsed straight into
		// CacheUserInfo.
		String userId = getIntent().getStringExtra("userInfo");
		entryType = getIntent().getStringExtra("type");
		userInfo = JSON.parseObject(userId, CacheUserInfo.class);
		optId = getIntent().getStringExtra("optId");
		showEmergencyPopup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These views are refilled each time the screen comes back to the front. A null field
		// shows as empty text. Gender shows male only for the string "1"; any other value, null
		// included, shows female.
		mobileNumView.setText(userInfo.getCTel() == null ? "" : userInfo.getCTel());
		provinceCityView.setText(userInfo.getCAdMc() == null ? "" : userInfo.getCAdMc());
		genderView.setText("1".equals(userInfo.getGuaGender()) ? R.string.male : R.string.female);
		// Registration type 5 shows the plain name under the mobile-number title. Any other type
		// prefers the group nickname, falls back to the name, and uses the device SIM title.
		if(userInfo.getIRegType() != 5){
			friendNameView.setText(userInfo.getGroupNickname() == null ? userInfo.getCName() : userInfo.getGroupNickname());
			mobileTitleView.setText(getString(R.string.device_sim_num));
		}else{
			friendNameView.setText(userInfo.getCName() == null ? "" : userInfo.getCName());
			mobileTitleView.setText(getString(R.string.mobile_num));
		}
		
		// Avatars are requested at 68dp square by adding Utils.addLitSuffix to the image base URL,
		// and the default avatar covers both loading and failure. An empty or null avatar loads
		// the default image without the circle transform.
		if(!TextUtils.isEmpty(userInfo.getCAvatar())){
			Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(userInfo.getCAvatar(), Utils.dp2px(this, 68), Utils.dp2px(this, 68)))
			.placeholder(R.drawable.default_avatar)
			.error(R.drawable.default_avatar)
			.transform(new CircleTransformation())
			.into(friendAvatarView);
		}else{
			Picasso.with(this).load(R.drawable.default_avatar).into(friendAvatarView);
		}
		
	}
	
	
	
	/**
	 * Configures the top bar for the entry type. A missing type closes the screen at once. A type
	 * that matches no branch leaves the right text as the base class set it.
	 */
	private void showEmergencyPopup(){
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_title_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if(TextUtils.isEmpty(entryType)){
			finish();
		}else if(entryType.equals("addFriend")){
			showRightText();
			setRightText(R.string.agree, R.color.topbar_text_enabled);
			setRightClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Turning the button off blocks repeated taps from sending the request twice
					// until a callback turns it back on.
					setRightClickable(false);
					addFriendById();
				}
			});
		}else if(entryType.equals("confirmInfo")){
			showRightText();
			setRightText(R.string.send_invitation, R.color.topbar_text_enabled);
			setRightClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Visitors get a prompt that leads to VisitorCompleteActivity instead of a
					// request. The button stays enabled because the return comes before
					// setRightClickable(false).
					if(isVisitor()){	//去完善资料页面
						showInfoTwoBtnPopup(getString(R.string.visitor_regist_hint), null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hideInfoTwoBtnPopup();
								startActivity(new Intent(activity, VisitorCompleteActivity.class));
							}
						});
						
						return;
					}
					setRightClickable(false);
					sendConfirmedFriendRequest();
				}
			});
		}else if(entryType.equals("adddirectly")){
			showRightText();
			setRightText(R.string.add_friend, R.color.topbar_text_enabled);
			setRightClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isVisitor()){	//去完善资料页面
						showInfoTwoBtnPopup(getString(R.string.visitor_regist_hint), null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hideInfoTwoBtnPopup();
								startActivity(new Intent(activity, VisitorCompleteActivity.class));
							}
						});
						
						return;
					}
					setRightClickable(false);
					sendDirectFriendRequest();
				}
			});
		}else if(entryType.equals("applySucceed")){
			hideRightText();
		}
		// The clear-chat row is shown for every entry type, including applySucceed.
		clearChatLayout.setVisibility(View.VISIBLE);
		clearChatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoTwoBtnPopup(getResources().getString(R.string.Whether_to_empty_all_chats), null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						
						// The conversation key is "hxid" plus the lowercased user id. For example,
						// id "AB12" gives "hxidab12".
						String username = "hxid" + userInfo.getId().toLowerCase();
						// 清空聊天记录
						EMChatManager.getInstance().clearConversation(username);
					}
				});
			}
		});
	}

	
	/**
	 * Sends a request with addType 2 behind a progress popup. On success it refreshes cached
	 * friend list 1 before closing: it stores newSelectedId only if the refresh succeeds, and
	 * finishes either way.
	 */
	final void sendDirectFriendRequest(){
		
		showProgressPopup();
		
		ApiParams params = new ApiParams();
		params.with("friendId", userInfo.getId()).with("addType", 2);
		
		executeRequest("friendship/sendFriendRequest.action", params, 0, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult o) {
				setRightClickable(true);
				if(o == null){
					hideProgressPopup();
					showInfoPopup(getString(R.string.data_null), null);
					return;
				}
				// State 0 and state 2 are both treated as success, and the server message is shown
				// as a toast.
				if(o.state == 0 || o.state == 2){
					SafeCloudApp.toast(o.message);
					SafeCloudApp.getmCache().refreshFriendList(1, new CacheInitializer.InitialListener<String>() {
						@Override
						public void onInitialSucceed(String reason) {
							PrefsUtils.refresh("newSelectedId", userInfo.getId());
							finish();
						}
						@Override
						public void onInitialFailed(String reason) {
							finish();
						}
					});
					return;
				}else if(o.state == 1){
					hideProgressPopup();
					
					// Error popups appear only when the last request time is later than the login
					// time; otherwise state 1 returns silently. Code 100 shows a relogin message,
					// then after 2000 ms clears the login data, opens LoginActivity and closes
					// this screen.
					if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime() ){
						if(o.code == 100){
	    	    			showInfoPopup(getString(R.string.your_need_to_relogin),null);
	    	    			new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									MainActivity.clearLoginInfo();
			    					Intent intent = new Intent(getApplication(), LoginActivity.class);
			    	    			startActivity(intent);
			    	    			finish();
								}
							}, 2000);
	    	    		}else{
	    	    			showInfoPopup(o.message,null);
	    	    		}
					}
					return;
				}
				// Any state other than 0, 1 or 2 is reported the same way as an empty response.
				hideProgressPopup();
				showInfoPopup(getString(R.string.data_null), null);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressPopup();
				L.handleException(error);
				SafeCloudApp.toast(R.string.network_failed);
				setRightClickable(true);
			}
		});
	}
	
	/**
	 * Sends the same request with addType 1 and no progress popup. On success it only shows the
	 * message and closes, with no cache change.
	 */
	final void sendConfirmedFriendRequest(){
		
		L.i("friendId",userInfo.getId());
		ApiParams params = new ApiParams();
		params.with("friendId", userInfo.getId()).with("addType", 1);
		
		executeRequest("friendship/sendFriendRequest.action", params, 0, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult t) {
				setRightClickable(true);
				if(t == null){
					showInfoPopup(getString(R.string.data_null), null);
					return;
				}
				if(t.state == 0 || t.state == 2){
					SafeCloudApp.toast(t.message);
					finish();
					return;
				}else if(t.state == 1){
					if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime() ){
						if(t.code == 100){
	    	    			showInfoPopup(getString(R.string.your_need_to_relogin),null);
	    	    			new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									MainActivity.clearLoginInfo();
			    					Intent intent = new Intent(getApplication(), LoginActivity.class);
			    	    			startActivity(intent);
			    	    			finish();
								}
							}, 2000);
	    	    		}else{
	    	    			showInfoPopup(t.message,null);
	    	    		}
					}
					return;
				}
				showInfoPopup(getString(R.string.data_null), null);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.network_failed);
				setRightClickable(true);
			}
		});
	}
	
	/**
	 * Accepts a request using optId as friendId and sends it with put instead of with. On success
	 * it adds userInfo's id, not optId, to the cached friend list without fetching the list again.
	 */
	final void addFriendById(){
		ApiParams params = new ApiParams();
		params.put("friendId", optId);
		
		executeRequest("friendship/addFriend.action", params, 0, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult t) {
				setRightClickable(true);
				if(t == null){
					showInfoPopup(getString(R.string.data_null), null);
					return;
				}
				if(t.state == 0 || t.state == 2){
					SafeCloudApp.toast(t.message);
					SafeCloudApp.getmCache().addFriendListItem(userInfo.getId());
					finish();
					return;
				}else if(t.state == 1){
					if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime() ){
						if(t.code == 100){
	    	    			showInfoPopup(getString(R.string.your_need_to_relogin),null);
	    	    			new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									MainActivity.clearLoginInfo();
			    					Intent intent = new Intent(getApplication(), LoginActivity.class);
			    	    			startActivity(intent);
			    	    			finish();
								}
							}, 2000);
	    	    		}else{
	    	    			showInfoPopup(t.message,null);
	    	    		}
					}
					return;
				}
				showInfoPopup(getString(R.string.data_null), null);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.network_failed);
				setRightClickable(true);
			}
		});
	}
}
