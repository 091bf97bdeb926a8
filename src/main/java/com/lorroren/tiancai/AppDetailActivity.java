/*
 * Shows the detail screen for one user, whose id comes from the "friendId" intent extra; that user
 * may be a friend or the signed-in user. The screen has a display-only map centred on the user's
 * position, their escort and alarm status, contact numbers with dial buttons, profile fields and
 * an editable nickname. onCreate injects the views, sets up the map and wires the clicks. Each
 * onResume loads the cached user info into userInfo, fills the views through bindUserInfo and asks
 * LocationRefresher for fresh status, which arrives later through handleLocations and
 * handleAlarms. Server calls go through executeRequest and branch on result.state, and the
 * nicknameChanged flag decides whether leaving the screen first offers to save.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.cache.FileCache.UserInfoListener;
import com.lorroren.tiancai.cache.LocationRefresher;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.ActiveTrackItem;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.TokenId;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMChatManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppDetailActivity extends TopBannerActivity{

	/**
	 * The map's lifecycle is forwarded by hand: onCreate through initMap, then onResume, onPause,
	 * onSaveInstanceState and onDestroy.
	 */
	@InjectView(R.id.mapview)      MapView mapView;
	AMap map;
	private UiSettings uiSettings;
	/**
	 * Set true by whichever map-loaded listener runs; refreshLocation reads it to choose between
	 * moving the camera now and waiting for the load.
	 */
	boolean mapLoaded;
	
    @InjectView(R.id.txtEscort) TextView escortText;
	@InjectView(R.id.txtDay) TextView dayText;
	@InjectView(R.id.txtAlarmType)       TextView alarmTypeText;
	
	@InjectView(R.id.imgAvatar) ImageView avatarImage;
	@InjectView(R.id.txtLocationAddr) TextView locationAddrText;
	@InjectView(R.id.txtLocationTime) TextView locationTimeText;
	
    @InjectView(R.id.rlHistoryTrack) RelativeLayout historyTrackLayout;
    @InjectView(R.id.rlSmartFence) RelativeLayout smartFenceLayout;
    @InjectView(R.id.rlDataStatistic) RelativeLayout dataStatisticLayout;

    @InjectView(R.id.llHasBeenGuardYou) LinearLayout hasBeenGuardedLayout;
    @InjectView(R.id.llAlarmInfo) LinearLayout alarmInfoLayout;
	
	@InjectView(R.id.txtAppContactNum) TextView appContactNumText;
	@InjectView(R.id.imgAppContactDial) ImageView appContactDialImage;
	@InjectView(R.id.txtContactNameNum) TextView contactNameNumText;
	@InjectView(R.id.imgContactDial) ImageView contactDialImage;
	@InjectView(R.id.txtSecContactNameNum) TextView secContactNameNumText;
	@InjectView(R.id.imgSecContatctDial) ImageView secContactDialImage;
	
	@InjectView(R.id.txtName) TextView nameText;
	@InjectView(R.id.edtNickName) EditText nickNameEdit;
	@InjectView(R.id.txtGender) TextView genderText;
	@InjectView(R.id.txtBirthday) TextView birthdayText;
	@InjectView(R.id.txtWholeAddr) TextView wholeAddrText;
	@InjectView(R.id.txtProviceCity) TextView provinceCityText;
	@InjectView(R.id.imgDetailSwitch) ImageView detailSwitchImage;
	@InjectView(R.id.txtDetailSwitch) TextView detailSwitchText;
	@InjectView(R.id.llDetail) LinearLayout detailLayout;
	@InjectView(R.id.scrll)         ScrollView scrollView;
	@InjectView(R.id.txtFriendOp) TextView friendOpText;
    @InjectView(R.id.rlClearChat) RelativeLayout clearChatLayout;
	
	@InjectView(R.id.rlShare) RelativeLayout shareLayout;
	@InjectView(R.id.rlAppChat) RelativeLayout appChatLayout;
	
	/**
	 * Stays null until the cache callback in onResume delivers it; handleLocations and
	 * handleAlarms update it in place and skip all work while it is null.
	 */
	CacheUserInfo userInfo;
	/**
	 * Read from the intent in onCreate; it is the key for the cache lookup and the id sent in the
	 * share and nickname requests.
	 */
	String friendId;
	
	/**
	 * Kept by the nickname text watcher; true only while the field differs from the stored
	 * nickname, and read by the back button and back key.
	 */
	boolean nicknameChanged = false;

	/**
	 * Requests a share token for friendId. onClick makes the share row unclickable before calling
	 * this, and both the response and the error path make it clickable again. Only state 2 with a
	 * non-empty result leads to the share menu; state 0 shows the server message and any other
	 * state shows a network error.
	 */
	private void showEmergencyPopup(){
		showProgressPopup();
		
		ApiParams params = new ApiParams();
		params.put("userId", friendId);
		executeRequest("friendship/userShare.action", params, 0, new Listener<APIResult>() {

			@Override
			public void onResponse(APIResult result) {
		    	hideProgressPopup();
		    	findViewById(R.id.rlShare).setClickable(true);

		    	if(result==null){
		    		showInfoPopup(AppDetailActivity.this.getString(R.string.network_error), null);
		    	}else if(result.state==0){
		    		showInfoPopup(result.message, null);
		    	}else if(result.state==2&&!TextUtils.isEmpty(result.result)){
		    		
		    		SafeCloudApp.toast(result.message);
		    		
                    // The result string holds JSON for a TokenId; only its token is passed on to
                    // showShareMenu, with the avatar and the built texts.
                    TokenId tokenId = JSON.parseObject(result.result, TokenId.class);
                    // The title uses the friend nickname and falls back to the real name when the
                    // nickname is empty; the content adds the signed-in user's name and today's
                    // date as yyyy-MM-dd.
                    String title = (TextUtils.isEmpty(userInfo.getFriendNickname())?userInfo.getCName():userInfo.getFriendNickname())+AppDetailActivity.this.getString(R.string.title_guide_emergency_alarm);
                    String content = TopBannerActivity.getMyInfo().getCName()+AppDetailActivity.this.getString(R.string.title_at)+Utils.getStringDate("yyyy-MM-dd", new Date())+AppDetailActivity.this.getString(R.string.emergency_alarm1)
                            +(TextUtils.isEmpty(userInfo.getFriendNickname())?userInfo.getCName():userInfo.getFriendNickname())+AppDetailActivity.this.getString(R.string.emergency_alarm2);
                    showShareMenu(tokenId.getTokenId(), userInfo.getCAvatar(), title, content);
		    	
		    	}else if(result.state==1){
		    		// The login-expired handling runs only when the request was sent after the
		    		// latest login time. An older response therefore shows nothing at all, not
		    		// even its message.
		    		if(lastRequestTime>getMyLoginTime()){
		    			if(result.code==100){
		    				showInfoPopup(AppDetailActivity.this.getString(R.string.account_not_login), null);
		    				 
		    				// The 2000 ms delay leaves the "not logged in" popup on screen before
		    				// login info is cleared and the login screen replaces this activity.
		    				new Handler().postDelayed(new Runnable() {
		    					@Override
		    					public void run() {
		    						MainActivity.clearLoginInfo();
		    						Intent intent = new Intent(AppDetailActivity.this.getApplication(), LoginActivity.class);
		    						startActivity(intent);
		    						AppDetailActivity.this.finish();
		    					}
		    				}, 2000);
		    			}else{
		    				showInfoPopup(result.message, null);
		    			}
		    		}
		    	
		    	}else{
		    		showInfoPopup(AppDetailActivity.this.getString(R.string.network_error), null);
		    	}
		    
			}
		},
		new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.network_error_unknown);
				hideProgressPopup();
				findViewById(R.id.rlShare).setClickable(true);
			}
		});
		
	}
	/**
	 * mapView.onCreate must receive the saved bundle before getMap is called. Zoom controls and
	 * all gestures are turned off, so the map only shows positions. This first listener centres on
	 * the user's own last saved location at zoom 18, if one exists, until bindUserInfo or
	 * refreshLocation sets another listener.
	 */
	private void initMap(Bundle bundle){
		

		mapView.onCreate(bundle);
		
		map = mapView.getMap();
		map.setOnMapLoadedListener(new OnMapLoadedListener() {
			
			@Override
			public void onMapLoaded() {
				mapLoaded = true;
				
				if(PrefsUtils.getMyLastLocation()!=null){
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), 18));
				}
			}
		});
    	
		uiSettings = map.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setAllGesturesEnabled(false);
	}
	
	/**
	 * Sets up the back button and routes every other click to onClick through this. If the
	 * nickname was edited, back first hides the keyboard and offers a two-button popup: one choice
	 * finishes without saving and the other calls modifyNickname, which finishes on success.
	 */
	private void bindClicks(){
		
		showLeftButton();
		setLeftButtonImage(R.drawable.ico_back);
		setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(nicknameChanged){
					Utils.hideInput(activity);
					showInfoTwoBtnPopup(getString(R.string.friend_setting_nickname_save), null, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            modifyNickname();
                        }
                    }, true);
				}else{
					finish();
				}
				
			}
		});
		locationAddrText.requestFocus();
		// Each of these rows passes this as its listener, so all their clicks end up in the
		// onClick switch by view id.
		appContactDialImage.setOnClickListener(this);
		contactDialImage.setOnClickListener(this);
		secContactDialImage.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		dataStatisticLayout.setOnClickListener(this);
		historyTrackLayout.setOnClickListener(this);
		smartFenceLayout.setOnClickListener(this);
		appChatLayout.setOnClickListener(this);
		clearChatLayout.setOnClickListener(this);
		friendOpText.setOnClickListener(this);
		findViewById(R.id.rlShare).setOnClickListener(this);
		findViewById(R.id.rlShortCut).setOnClickListener(this);
		clearChatLayout.setVisibility(View.VISIBLE);
		
		// The share row stays visible only when the app-wide emerStateChecked flag is set.
		if(!SafeCloudApp.emerStateChecked){
			shareLayout.setVisibility(View.GONE);
		}
	}
	

	
    /**
     * Called from handleLocations after userInfo takes a new position; null time and road values
     * become empty text. Lat and lon are passed to LatLng in that order, and the converted point
     * is only used for the camera.
     */
    private void refreshLocation() {
        locationTimeText.setText(userInfo.getDRcvTime() == null ? "" : userInfo.getDRcvTime());
        locationAddrText.setText(userInfo.getCRoad() == null ? "" : userInfo.getCRoad());

        final LatLng lng = Utils.wgs84ToGcj02(new LatLng(userInfo.getILat(), userInfo.getILon()));

        // Once the map is loaded, the camera moves only when Utils.outOfChina returns false for
        // the raw coordinates. Before the load, a listener is set up instead, and it moves the
        // camera when the map finishes loading without that test.
        if(mapLoaded){
            if(!Utils.outOfChina(new LatLng(userInfo.getILat(), userInfo.getILon())))
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 18));
        } else{
            map.setOnMapLoadedListener(new OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 18));
                }
            });
        }
    }

    /**
     * Swaps the "has been guarded" block for the alarm block, shows the alarm text and sets what
     * tapping the alarm does.
     */
    private void showAlarm(){
        hasBeenGuardedLayout.setVisibility(View.GONE);
        alarmInfoLayout.setVisibility(View.VISIBLE);
        alarmTypeText.setText(userInfo.getAlarmInfo());
        alarmInfoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // These alarm types pass the opt id unchanged as userId. Types that match neither
                // group make the tap do nothing.
                if(userInfo.getAlarmType().contains("100_3")
                        || userInfo.getAlarmType().contains("300_3")
                        || userInfo.getAlarmType().contains("400_3")
                        || userInfo.getAlarmType().contains("500_3")){
                    Intent intent = new Intent(AppDetailActivity.this, AlarmDisplayActivity.class);
                    intent.putExtra("userId", userInfo.getAlarmOptId());
                    intent.putExtra("alarmType", userInfo.getAlarmType());
                    intent.putExtra("alarmContent", userInfo.getAlarmInfo());
                    intent.putExtra("targetId", userInfo.getId());
                    intent.putExtra("messageId", userInfo.getAlarmMessageId());
                    startActivity(intent);
                }else if(userInfo.getAlarmType().contains("200_3")
                        || userInfo.getAlarmType().contains("210_3")){
                    // fence alarms carry "userId|fenceId" in the opt id
                    String[] items = userInfo.getAlarmOptId().split("\\|");
                    Intent intent = new Intent(AppDetailActivity.this, AlarmDisplayActivity.class);
                    // The split needs at least two parts; for example "u1|f9" gives userId "u1"
                    // and fenceId "f9".
                    intent.putExtra("userId", items[0]);
                    intent.putExtra("fenceId", items[1]);
                    intent.putExtra("alarmType", userInfo.getAlarmType());
                    intent.putExtra("alarmContent", userInfo.getAlarmInfo());
                    intent.putExtra("targetId", userInfo.getId());
                    intent.putExtra("messageId", userInfo.getAlarmMessageId());
                    startActivity(intent);
                }
                
            }
        });
    }
    
	/**
	 * Fills every view from userInfo. It runs on each successful cache load in onResume, so it
	 * must handle being called again on a live screen. The title uses the nickname and falls back
	 * to the real name.
	 */
	final void bindUserInfo(){
	    setTitle(TextUtils.isEmpty(userInfo.getFriendNickname())?userInfo.getCName():userInfo.getFriendNickname());
	    
	    // Builds the avatar URL from the image base URL and the avatar path. Utils.addLitSuffix
	    // adds a size suffix for an 86 dp square, for example 172 × 172 px at density 2. Picasso
	    // crops it to a circle and uses the default avatar as placeholder and on error.
	    String cAvatar = HomeClient.getImageUrl()
                +Utils.addLitSuffix(userInfo.getCAvatar(), Utils.dp2px(this, 86), Utils.dp2px(this, 86));
        Picasso.with(this).load(cAvatar)
            .transform(new CircleTransformation())
            .placeholder(R.drawable.default_avatar)
            .error(R.drawable.default_avatar)
            .noFade()
            .into(avatarImage);
        
        locationTimeText.setText(userInfo.getDRcvTime()==null?"":userInfo.getDRcvTime());
        final LatLng lng = Utils.wgs84ToGcj02(new LatLng(userInfo.getILat(), userInfo.getILon()));
        locationAddrText.setText(userInfo.getCRoad()==null?"":Utils.getLocation(userInfo.getCRoad(), lng));
        // The camera is centred only when outOfChina is false. A load listener covers a map that
        // is not ready yet, and the immediate move is also tried, with any exception ignored.
        if(!Utils.outOfChina(new LatLng(userInfo.getILat(), userInfo.getILon()))){
            map.setOnMapLoadedListener(new OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 18));
                }
            });
            try{
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 18));
            }catch(Exception e){
            
            }
        }
        
        appContactNumText.setText(userInfo.getCTel()==null?"":userInfo.getCTel());
        // Builds "name number" and adds the space only after a non-empty name. For example, name
        // "Mum" and number "555" give "Mum 555", and an empty name gives just "555".
        contactNameNumText.setText((TextUtils.isEmpty(userInfo.getCFirstConName())?"":userInfo.getCFirstConName()+" ")+(TextUtils.isEmpty(userInfo.getCFirstConTel())?"":userInfo.getCFirstConTel()));
        secContactNameNumText.setText((TextUtils.isEmpty(userInfo.getCSecondConName())?"":userInfo.getCSecondConName()+" ")+(TextUtils.isEmpty(userInfo.getCSecondConTel())?"":userInfo.getCSecondConTel()));
        // Each dial button is shown only when its number is non-empty, the same test that onClick
        // repeats before offering a call.
        if(TextUtils.isEmpty(userInfo.getCTel())){
            this.appContactDialImage.setVisibility(View.GONE);
        }else{
            this.appContactDialImage.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(userInfo.getCFirstConTel())){
            this.contactDialImage.setVisibility(View.GONE);
        }else{
            this.contactDialImage.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(userInfo.getCSecondConTel())){
            this.secContactDialImage.setVisibility(View.GONE);
        }else{
            this.secContactDialImage.setVisibility(View.VISIBLE);
        }
        
        nameText.setText(userInfo.getCName()==null?"":userInfo.getCName());
        nickNameEdit.setText(userInfo.getFriendNickname()==null?"":userInfo.getFriendNickname());
        // A gender value of "1" counts as male and any other value as female; getGuaGender must
        // not be null here.
        genderText.setText(userInfo.getGuaGender().equals("1")?R.string.common_male:R.string.common_female);
        // When viewing a different user, the escort label follows their gender; when viewing
        // oneself, the "my guard" text is used instead.
        if(!userInfo.getId().equals(getMyInfo().getId())){
        if(userInfo.getGuaGender().equals("1"))
        escortText.setText(R.string.guardian_he); 
        else escortText.setText(R.string.guardian_she);
        }else escortText.setText(R.string.guardian_myguard);
        birthdayText.setText(userInfo.getDBirthday()==null?"":userInfo.getDBirthday());
        provinceCityText.setText(userInfo.getCAdMc()==null?"":userInfo.getCAdMc());
        wholeAddrText.setText(userInfo.getCAddr()==null?"":userInfo.getCAddr());
        
        // The escort day count becomes text by concatenation with an empty string, so a value of
        // 12 shows as "12".
        dayText.setText(""+userInfo.getIEscortDays());
        
        // The watcher is attached after the field is filled, so the first fill does not mark a
        // change. Empty text with an empty stored nickname counts as unchanged. Without that first
        // branch, "" compared with a null nickname would not be equal and would turn saving on.
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(nickNameEdit.getText().toString()) && TextUtils.isEmpty(userInfo.getFriendNickname())){
                    setRightText(R.string.common_save, R.color.gray_theme2);
                    setRightClickable(false);
                    nicknameChanged = false;
                }else{
                    if(!nickNameEdit.getText().toString().equals(userInfo.getFriendNickname())){
                        setRightText(R.string.common_save, R.color.white);
                        setRightClickable(true);
                        nicknameChanged = true;
                    }else{
                        setRightText(R.string.common_save, R.color.gray_theme2);
                        setRightClickable(false);
                        nicknameChanged = false;
                    }
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
	    // Only friends get the save button and the nickname row. The save button starts greyed and
	    // unclickable until the watcher sees a real change.
	    if(Utils.isFriend(userInfo.getId())){
          showRightText();
          setRightText(R.string.common_save, R.color.gray_theme2);
          setRightClickable(false);
          setRightClick(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Utils.hideInput(AppDetailActivity.this);
                // Saving an unchanged nickname only shows a popup and sends no request.
                if(nickNameEdit.getText().toString().equals(userInfo.getFriendNickname())){
                    showInfoPopup(getString(R.string.friend_setting_nickname_unchange), null);
                    return;
                }
                showInfoTwoBtnPopup(getString(R.string.friend_setting_nickname_modify), null, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInfoTwoBtnPopup();
                        modifyNickname();
                    }
                });
            }
        });
          findViewById(R.id.rlNickName).setVisibility(View.VISIBLE);
	    }else{
	        hideRightText();
	        findViewById(R.id.rlNickName).setVisibility(View.GONE);
	        
	    }
		// When the profile is the signed-in user's own, the delete-friend and clear-chat actions
		// are hidden.
		if(userInfo.getId().equals(getMyInfo().getId())){
			friendOpText.setVisibility(View.GONE);
			clearChatLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends friendId and the current field text, which may be empty. On state 0 or 2 it renames
	 * the entry in the friend cache, updates the title and finishes the activity. Both the
	 * response and the error path make the save button clickable again.
	 */
	final void modifyNickname(){
        ApiParams params = new ApiParams();
        params.put("friendId", friendId);
        final String nickname = nickNameEdit.getText().toString();
        params.put("nickname", nickname);
        executeRequest("friendship/modifyNickname.action", params, 0, new Listener<APIResult>() {

            @Override
            public void onResponse(APIResult result) {
                setRightClickable(true);
                if(result==null){
                    showInfoPopup(getString(R.string.network_error), null);
                }else if(result.state==0||result.state==2){
                    SafeCloudApp.toast(result.message);
                    SafeCloudApp.getmCache().renameFriendListItem(friendId, nickname);
                    setTitle(TextUtils.isEmpty(nickname)?userInfo.getCName():nickname);
                    finish();
                }else if(result.state==1){
                    if(lastRequestTime>getMyLoginTime()){
                        if(result.code==100){
                            showInfoPopup(getString(R.string.account_not_login), null);
                             
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.clearLoginInfo();
                                    Intent intent = new Intent(getApplication(), LoginActivity.class);
                                    startActivity(intent);
                                    AppDetailActivity.this.finish();
                                }
                            }, 2000);
                        }else{
                            showInfoPopup(result.message, null);
                        }
                    }
                }else{
                    showInfoPopup(getString(R.string.network_error), null);
                }
            }
        },
        new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.handleException(error);
                
                setRightClickable(true);
                SafeCloudApp.toast(R.string.network_error_unknown);
            }
        });
	}
	
	/**
	 * Broadcasts a launcher install-shortcut intent named with the nickname or the real name, with
	 * "duplicate" set to false. The shortcut opens StartActivity with the friend id and iRegType.
	 * The success popup appears right after the broadcast and does not wait for the launcher.
	 */
	final void addShortcut(){
        //add shortcut 
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, TextUtils.isEmpty(userInfo.getFriendNickname())?userInfo.getCName():userInfo.getFriendNickname());  
        shortcut.putExtra("duplicate", false);  
        Intent intent = new Intent(getApplicationContext(),StartActivity.class);  
        intent.putExtra("cFriendId", userInfo.getId());  
        intent.putExtra("iRegType", userInfo.getIRegType());  
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); 
        // The cast needs the avatar view to be showing a BitmapDrawable when the user confirms.
        BitmapDrawable bmpDrawable = (BitmapDrawable)avatarImage.getDrawable();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, Utils.getShortCut(bmpDrawable.getBitmap()));  
        sendBroadcast(shortcut);  
        
        showInfoPopup(getString(R.string.friend_add_shortcut_success), null);
	}
	/**
	 * Only the first item is examined. It changes anything only when its id matches the shown user
	 * and it carries a receive time; the road text is passed through Utils.getLocation before it
	 * is stored.
	 */
	@Override
	protected void handleLocations(List<ActiveTrackItem> items){
		super.handleLocations(items);
		
	    if(userInfo!=null&&items.size()>0){
	    	ActiveTrackItem item = items.get(0);
	        if(item.getId().equals(userInfo.getId())&&!TextUtils.isEmpty(item.getDRcvTime())){
	            userInfo.setILon(item.getILon());
	            userInfo.setILat(item.getILat());
	            userInfo.setIBattery(item.getIBattery());
	            userInfo.setCRoad(Utils.getLocation(item.getCRoad(), new LatLng(item.getILat(), item.getILon())));
	            userInfo.setDRcvTime(item.getDRcvTime());
	            
	            refreshLocation();
	        }
	    }
	}
	
	/**
	 * Only the first alarm is examined. The alarm block is shown only when that alarm belongs to
	 * the shown user and has a non-empty type; every other case, including an empty list, shows
	 * the "has been guarded" block.
	 */
	@Override
	protected void handleAlarms(List<ALARM_INFO> items){
	    super.handleAlarms(items);
	    
	    if(userInfo!=null){
	        if(items.size()>0){
	            ALARM_INFO alarm = items.get(0);
	            if(alarm.getUserId().equals(userInfo.getId())){
	                if(!TextUtils.isEmpty(alarm.getAlarmType())){
	                    userInfo.setAlarmType(alarm.getAlarmType());
	                    userInfo.setAlarmInfo(alarm.getInfo());
	                    userInfo.setAlarmMessageId(alarm.getMessageId());
	                    userInfo.setAlarmOptId(alarm.getOptId());
	                    
	                    showAlarm();
	                }else{
	                    hasBeenGuardedLayout.setVisibility(View.VISIBLE);
	                    alarmInfoLayout.setVisibility(View.GONE);
	                }
	            }else{
	                hasBeenGuardedLayout.setVisibility(View.VISIBLE);
	                alarmInfoLayout.setVisibility(View.GONE);
	            }
	        }else{
	            hasBeenGuardedLayout.setVisibility(View.VISIBLE);
                alarmInfoLayout.setVisibility(View.GONE);
	        }
	    }
	} 
	
	/**
	 * The base class handles the click first. The three dial ids share one outer case, and an
	 * inner switch picks the number. Each dial first confirms in a popup and then places the call
	 * directly with ACTION_CALL, which needs the call permission.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent; 
		switch(v.getId()){
		case R.id.imgAppContactDial:
		case R.id.imgContactDial:
		case R.id.imgSecContatctDial:
			switch(v.getId()){
			case R.id.imgAppContactDial:
			    if(TextUtils.isEmpty(userInfo.getCTel())){
			        return;
			    }
				showInfoTwoBtnPopup(getString(R.string.make_call), null, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						
						String uri = "tel:" +userInfo.getCTel() ;  
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
						startActivity(intent);
					}
				});
				break;
			case R.id.imgContactDial:
                 if(TextUtils.isEmpty(userInfo.getCFirstConTel())){
                     return;
                 }
				showInfoTwoBtnPopup(getString(R.string.make_call), null, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						
						String uri = "tel:" +userInfo.getCFirstConTel() ;  
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
						startActivity(intent);
					}
				});
				break;
			case R.id.imgSecContatctDial:
                 if(TextUtils.isEmpty(userInfo.getCSecondConTel())){
                     return;
                 }
				showInfoTwoBtnPopup(getString(R.string.make_call), null, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						
						String uri = "tel:" +userInfo.getCSecondConTel() ;  
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
						startActivity(intent);
					}
				});
				break;
			}
			break;
		case R.id.imgAvatar:
		    // The image viewer opens even when there is no avatar; in that case the "imagePath"
		    // extra is simply left out.
		    intent = new Intent(this, ImageViewActivity.class);
		    if(!TextUtils.isEmpty(userInfo.getCAvatar())){
		        intent.putExtra("imagePath", userInfo.getCAvatar());
		    }
		    startActivity(intent);
		    overridePendingTransition(R.anim.screen_scale_enter, R.anim.screen_scale_exit);
			break;
		case R.id.rlHistoryTrack:
		    intent = new Intent(this, TrackMapActivity.class);
	        intent.putExtra("id", friendId);
	        intent.putExtra("name", TextUtils.isEmpty(userInfo.getFriendNickname())?userInfo.getCName():userInfo.getFriendNickname());
            // The track screen gets the current moment as yyyy-MM-dd HH:mm:ss next to the friend
            // id and display name.
            intent.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
	        startActivity(intent);
		    break;
		
		case R.id.rlSmartFence:
		    if(userInfo!=null){
		        // viewType is "1" when the fence list belongs to the signed-in user and "0" for
		        // anyone else.
		        String viewType = "0";
	            if(userInfo.getId()!=null&&userInfo.getId().equals(getMyInfo().getId())){
	                viewType = "1";
	            }
		        
    		    intent = new Intent(this, SmartFenceListActivity.class);
    		    intent.putExtra("id", friendId);
    		    intent.putExtra("viewType", viewType);
    		    startActivity(intent);
		    }
		    break;
		case R.id.rlDetailSwitch:
			if(detailLayout.getVisibility()==View.GONE){
				detailLayout.setVisibility(View.VISIBLE);
				detailSwitchImage.setImageResource(R.drawable.ico_up_arrow);
				detailSwitchText.setText(R.string.map_fold);
				
				// The scroll is posted so that it runs after the expanded block has been laid out;
				// that way FOCUS_DOWN reaches the new bottom.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}else{
				detailLayout.setVisibility(View.GONE);
				detailSwitchImage.setImageResource(R.drawable.ico_expand_arrow);
				detailSwitchText.setText(R.string.map_expand);
			}
			break;

        case R.id.rlClearChat:
            showInfoTwoBtnPopup(getResources().getString(R.string.delete_conversions), null, new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    hideInfoTwoBtnPopup();
                    // The chat conversation id is "hxid" followed by the lower-cased user id;
                    // opening the chat below builds the same form from the intent extra.
                    String conversationId = "hxid"+userInfo.getId().toLowerCase();
                    EMChatManager.getInstance().clearConversation(conversationId);
                }
            });
            break;
		case R.id.rlAppChat://chat with app contact
	           // The chat opens only while the chat manager reports a connection; otherwise a
	           // network-error toast is shown.
	           if(EMChatManager.getInstance().isConnected()){
	                intent = new Intent(activity, EaseChatActivity.class);
	                intent.putExtra("chatType", 1);
	                intent.putExtra("userId", "hxid"+getIntent().getStringExtra("friendId").toLowerCase());
	                startActivity(intent);
	            }else{
	                SafeCloudApp.toast(R.string.network_error);
	            }
			break;
		case R.id.rlShare:
			// Blocks repeat taps while the share request runs; showEmergencyPopup makes the row
			// clickable again in both the response and the error path.
			findViewById(R.id.rlShare).setClickable(false);
			showEmergencyPopup();
			break;
		// After a confirming popup, it asks the server to delete this friend. On state 0 or 2 it
		// removes the friend from the cached friend list and closes the screen; other states
		// follow the same error and login handling as the other requests.
		case R.id.txtFriendOp:
		    String name = TextUtils.isEmpty(userInfo.getFriendNickname())?userInfo.getCName():userInfo.getFriendNickname();
			showInfoTwoBtnPopup(AppDetailActivity.this.getString(R.string.delete_friend)+name, null, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideInfoTwoBtnPopup();
					
					ApiParams params = new ApiParams();
					params.put("friendId", userInfo.getId());
					executeRequest("friendship/deleteFriend.action", params, 0, new Listener<APIResult>() {

						@Override
						public void onResponse(APIResult result) {
					    	if(result==null){
					    		showInfoPopup(AppDetailActivity.this.getString(R.string.network_error), null);
					    	}else if(result.state==0||result.state==2){
					    		
                                SafeCloudApp.getmCache().deleteFriendListItem(userInfo.getId());
					    		AppDetailActivity.this.finish();
					    	
					    	}else if(result.state==1){
					    		if(lastRequestTime>getMyLoginTime()){
					    			if(result.code==100){
					    				showInfoPopup(AppDetailActivity.this.getString(R.string.account_not_login), null);
					    				 
					    				new Handler().postDelayed(new Runnable() {
					    					@Override
					    					public void run() {
					    						MainActivity.clearLoginInfo();
					    						Intent intent = new Intent(AppDetailActivity.this.getApplication(), LoginActivity.class);
					    						startActivity(intent);
					    						AppDetailActivity.this.finish();
					    					}
					    				}, 2000);
					    			}else{
					    				showInfoPopup(result.message, null);
					    			}
					    		}
					    	
					    	}else{
					    		showInfoPopup(AppDetailActivity.this.getString(R.string.network_error), null);
					    	}
					    
						}
					});
			
				}
			});
			break;
  		// Adding the shortcut waits for a confirming popup before addShortcut is called.
  		case R.id.rlShortCut:
            showInfoTwoBtnPopup(getString(R.string.friend_add_shortcut_alarm), null, new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    hideInfoTwoBtnPopup();
                    
                    addShortcut();
                }
            });
		    break;
		}
		
	}

	/**
	 * The layout and title are set before super.onCreate. Views are injected afterwards, and both
	 * initMap and bindClicks use those injected views. friendId is read here, before onResume
	 * needs it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_app_detail, R.string.activity_title_app_friend_detail);
		super.onCreate(savedInstanceState);
		
		ButterKnife.inject(this);
        
        friendId = getIntent().getStringExtra("friendId");
        
		initMap(savedInstanceState);

		bindClicks();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mapView!=null){
			mapView.onDestroy();
		}
	}

	/**
	 * The back key repeats the left-button logic and is always reported as handled. The menu key
	 * is consumed and does nothing, and every other key goes to the base class.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(nicknameChanged){
                    Utils.hideInput(activity);
                    showInfoTwoBtnPopup(getString(R.string.friend_setting_nickname_save), null, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            modifyNickname();
                        }
                    }, true);
                }else{
                    finish();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mapView!=null){
			mapView.onPause();
		}

	}

	/**
	 * Shows the progress popup and asks the cache for the user's info. If the cache returns null,
	 * the screen closes; otherwise bindUserInfo runs and a second status refresh is requested once
	 * userInfo is set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(mapView!=null){
			mapView.onResume();
		}
		
		showProgressPopup();
		
        SafeCloudApp.getmCache().getCacheUserInfo(activity, friendId, 1, new UserInfoListener<CacheUserInfo>() {
            
            @Override
            public void onResponse(CacheUserInfo result) {
                hideProgressPopup();
                if(result!=null){
                    userInfo = result;
                    bindUserInfo();
                    
                    List<String> timestamps = new ArrayList<String>();
                    timestamps.add(friendId);
                    new LocationRefresher().refreshLocationStatus(activity, timestamps);
                }else{
                    AppDetailActivity.this.finish();
                }
            }
        });
        
        
        // This refresh starts at once, before the cached info arrives; any results that come back
        // while userInfo is still null are ignored by the handlers.
        List<String> timestamps = new ArrayList<String>();
        timestamps.add(friendId);
        new LocationRefresher().refreshLocationStatus(activity, timestamps);
        
	}

	/**
	 * Saving the map state into the same bundle lets initMap restore it through mapView.onCreate
	 * when the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mapView!=null){
			mapView.onSaveInstanceState(outState);
		}
	}
}
