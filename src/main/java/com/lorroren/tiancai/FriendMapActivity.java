/*
 * Shows one friend's last reported position on an AMap map, lets the user switch friends from a
 * drop-down list, and starts driving navigation to the friend. Each time the activity resumes, it
 * loads the friend's cached user info and then asks LocationRefresher for a fresh position. That
 * position comes back through handleLocations, which places or moves friendMarker and then asks
 * AlarmRefresher for alarm status, which is handled in handleAlarms. The marker carries a Bundle
 * of the friend's data, and getInfoWindow builds the info view from it each time the window is
 * shown. Sensor, location and navigation listeners are registered in onResume and removed in
 * onPause.
 */
package com.lorroren.tiancai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.lorroren.tiancai.adapter.FriendListAdapter;
import com.lorroren.tiancai.cache.AlarmRefresher;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.cache.LocationRefresher;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.ActiveTrackItem;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.AvatarTransformer;
import com.lorroren.tiancai.ui.GetMarkerIcon;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendMapActivity extends TopBannerActivity implements SensorEventListener, AMapLocationListener, InfoWindowAdapter, OnMarkerClickListener, LocationSource, AMapNaviListener {
	
	/**
	 * Id of the friend currently shown. It comes from the "cFriendId" intent extra, is replaced
	 * when another friend is picked in the popup, and filters out location results for other ids.
	 */
	String friendId;
	AMap aMap;
    UiSettings uiSettings;
    Context context4;
    /**
     * Last on-screen heading applied to the location icon, normalised to the range -180 to 180.
     * Used to skip updates smaller than 3 degrees.
     */
    private float rotationAngle;
    private LocationManagerProxy locationManager;
    /**
     * Callback the map hands over in activate. Fixes are forwarded to it to draw the own-location
     * dot, and deactivate sets it back to null.
     */
    private OnLocationChangedListener locationListener;
    private SensorManager sensorManager;
    private Sensor sensor;
    PopupWindow popupWindow;
    private FriendListAdapter friendListAdapter;
    CacheUserInfo cacheUserInfo;
    /**
     * The single marker for the current friend. It is created lazily by updateFriendMarker and
     * removed and set to null when another friend is chosen, so the next update builds a new one
     * with the new avatar.
     */
    Marker friendMarker;
    /**
     * Time of the last applied orientation update, used to skip sensor events that arrive within
     * 20 ms of it.
     */
    private long lastSensorTime = 0;
    private final int maxCount = 20;
    MapView mapView = null;
    
    /**
     * Battery icons indexed by percent / 10, so 0–9 gives index 0 and exactly 100 gives index 10,
     * the last of the 11 entries.
     */
    protected int batteryIconIds[] = {
			R.drawable.ic_battery_0,
			R.drawable.ic_battery_10,
			R.drawable.ic_battery_20,
			R.drawable.ic_battery_30,
			R.drawable.ic_battery_40,
			R.drawable.ic_battery_50,
			R.drawable.ic_battery_60,
			R.drawable.ic_battery_70,
			R.drawable.ic_battery_80,
			R.drawable.ic_battery_90,
			R.drawable.ic_battery_100,
	};
    
    /**
     * Set once the map reports it has loaded. Until then camera moves are deferred to an
     * OnMapLoadedListener.
     */
    boolean mapLoaded = false;
	
	/**
	 * Sets up the map once: the null check on aMap makes repeat calls do nothing. Map taps close
	 * the friend's info window and the friend popup, and the first load centres on the saved own
	 * location at zoom 12. The own-location layer is styled and bound to this class as its
	 * LocationSource, but setMyLocationEnabled(false) keeps it hidden.
	 */
	private void showEmergencyPopup(){
		if(aMap == null){
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			uiSettings.setMyLocationButtonEnabled(false);
	        uiSettings.setRotateGesturesEnabled(false);
	        aMap.setOnMarkerClickListener(this);  
	        aMap.setInfoWindowAdapter(this);  
	        aMap.setOnMapClickListener(new OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					if(friendMarker != null && friendMarker.isInfoWindowShown()){
						friendMarker.hideInfoWindow();
					}
					if(popupWindow != null && popupWindow.isShowing()){
						popupWindow.dismiss();
						showTriangle(R.drawable.arrow_down);    
					}
				}});
	        aMap.setOnMapLoadedListener(new OnMapLoadedListener(){
				@Override
				public void onMapLoaded() {
					// updateFriendMarker may replace this listener with one that centres on the
					// friend instead, because a map holds only one load listener.
					mapLoaded = true;
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), 12));
				}});
	        MyLocationStyle myLocationStyle = new MyLocationStyle();
	        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));// 设置小蓝点的图标   
	        myLocationStyle.strokeColor(getResources().getColor(R.color.map_location_bord_green));// 设置圆形的边框颜色   
	        myLocationStyle.radiusFillColor(getResources().getColor(R.color.map_location_bg_green));// 设置圆形的填充颜色   
	        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
	        aMap.setMyLocationStyle(myLocationStyle);
	        aMap.setLocationSource(this);// 设置定位监听   
	        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示   
	        aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false   
	        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种   
	        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		}
	}
	
	/**
	 * Asks AMapNavi for a driving route with exactly one start point, one end point, no waypoints
	 * and the default driving strategy. The result arrives asynchronously in
	 * onCalculateRouteSuccess or onCalculateRouteFailure, and both hide the progress popup shown
	 * here.
	 */
	private void calculateRoute(double myLat, double myLon, double latitude, double longitude) {
		NaviLatLng mNaviStart = new NaviLatLng(myLat, myLon);
        NaviLatLng mNaviEnd = new NaviLatLng(latitude, longitude);

        List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
        List<NaviLatLng> endList = new ArrayList<NaviLatLng>();

        startList.add(mNaviStart);
        endList.add(mNaviEnd);

        AMapNavi.getInstance(this).calculateDriveRoute(startList, endList, null, AMapNavi.DrivingDefault);
        showProgressPopup();
	}

	/**
	 * Places the friend's marker at the reported point and brings it into view. The raw WGS-84
	 * coordinates are converted with Utils.wgs84ToGcj02 for display, while the Bundle keeps the
	 * unconverted iLat/iLon. The Bundle is the only data source for getInfoWindow.
	 */
	private void updateFriendMarker(ActiveTrackItem myLocation) {
		LatLng myLatLng = new LatLng(myLocation.getILat(), myLocation.getILon());
		final LatLng gcjLatLng = Utils.wgs84ToGcj02(myLatLng);
		L.i("gcjLatLng:" + gcjLatLng.latitude + " " + gcjLatLng.longitude);
		if(friendMarker == null){
			Bundle bundle = new Bundle();
			bundle.putString("id", myLocation.getId());
			bundle.putInt("btsNum", myLocation.getBtsNum());
			bundle.putString("cGpsFlag", myLocation.getCGpsFlag());
			bundle.putString("dRcvTime", myLocation.getDRcvTime());
			bundle.putDouble("iLon", myLocation.getILon());
			bundle.putDouble("iLat", myLocation.getILat());
			bundle.putInt("iBattery", myLocation.getIBattery());
			bundle.putString("cNickName", cacheUserInfo.getFriendNickname());
			bundle.putString("cName", cacheUserInfo.getCName());
			bundle.putInt("regType", cacheUserInfo.getIRegType());
			bundle.putString("alarmType", cacheUserInfo.getAlarmType());
			
			Drawable drawable = null;
			// A registration type of 5 uses the plain avatar frame. Every other type uses the
			// watch frame, which matches how getInfoWindow hides the battery icon only for type 5.
			if(cacheUserInfo.getIRegType() == 5){
				drawable = getResources().getDrawable(R.drawable.ic_real_avatar);
			}else{
				drawable = getResources().getDrawable(R.drawable.ic_real_avatar_watch);
			}
			int width = drawable.getIntrinsicWidth();// 取drawable的长宽
			// Intrinsic sizes can be -1 for drawables without a fixed size, and
			// Bitmap.createBitmap rejects non-positive sizes, so each dimension is clamped to at
			// least 1.
			width = width > 0 ? width : 1;
			int height = drawable.getIntrinsicHeight();
			height = height > 0 ? height : 1;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			// An anchor of (0.5, 1) puts the bottom centre of the icon on the coordinate. The
			// title prefers the friend nickname and falls back to cName when the nickname is
			// empty.
			MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 1f)  
			        .position(gcjLatLng)  
			        .title(TextUtils.isEmpty(cacheUserInfo.getFriendNickname()) ? cacheUserInfo.getCName(): cacheUserInfo.getFriendNickname())  
			        .snippet(Utils.getLocation(myLocation.getCRoad(), gcjLatLng))  
					.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
			        .perspective(true)  
			        .draggable(false); 
			friendMarker = aMap.addMarker(markerOption);
			friendMarker.setObject(bundle);
			// The frame bitmap is only a placeholder. Picasso loads a width×width avatar
			// asynchronously, and the GetMarkerIcon target receives it together with the marker.
			Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(cacheUserInfo.getCAvatar(), width, width))
				.transform(new AvatarTransformer(this, cacheUserInfo.getIRegType(), myLocation.getCGpsFlag())).into(new GetMarkerIcon(myLocation.getId(), friendMarker));
		}else{
			// The window is hidden before the Bundle and position change. The re-show below then
			// rebuilds it from the new data.
			if(friendMarker.isInfoWindowShown()){
				friendMarker.hideInfoWindow();
			}
			// The existing Bundle is changed in place and set again, so any key not rewritten here
			// keeps its earlier value.
			Bundle bundle = (Bundle)friendMarker.getObject();
			bundle.putString("id", myLocation.getId());
			bundle.putInt("btsNum", myLocation.getBtsNum());
			bundle.putString("cGpsFlag", myLocation.getCGpsFlag());
			bundle.putString("dRcvTime", myLocation.getDRcvTime());
			bundle.putDouble("iLon", myLocation.getILon());
			bundle.putDouble("iLat", myLocation.getILat());
			bundle.putInt("iBattery", myLocation.getIBattery());
			bundle.putString("cNickName", cacheUserInfo.getFriendNickname());
			bundle.putString("cName", cacheUserInfo.getCName());
			bundle.putInt("regType", cacheUserInfo.getIRegType());
			bundle.putString("alarmType", cacheUserInfo.getAlarmType());
			
			friendMarker.setTitle(TextUtils.isEmpty(cacheUserInfo.getFriendNickname()) ? cacheUserInfo.getCName(): cacheUserInfo.getFriendNickname());  
			friendMarker.setSnippet(Utils.getLocation(myLocation.getCRoad(), gcjLatLng));  
			friendMarker.setPosition(gcjLatLng);
			friendMarker.setObject(bundle);
		}
		
		// Once loaded, the camera animates to zoom 18 and the info window opens. Otherwise the
		// same happens with an instant move when the map finishes loading, which replaces the
		// centre-on-self listener from map setup.
		if(mapLoaded){
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(gcjLatLng, 18));
			friendMarker.showInfoWindow();
		}else{
			aMap.setOnMapLoadedListener(new OnMapLoadedListener(){
				@Override
				public void onMapLoaded() {
					mapLoaded = true;
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gcjLatLng, 18));
					friendMarker.showInfoWindow();
				}
			});
		}
	} 
	
	/**
	 * Wires the banner. The back button finishes the activity, and the title area opens the friend
	 * popup through onClick. The right button requests a new location for the current friend. The
	 * right image opens the detail screen that matches the registration type.
	 */
	private void initTopBar(){
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_left_button);
		setLeftClick(new OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
        });
		setTitltClick();
		showTriangle();
		
		findViewById(R.id.header_right).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				List<String> idList = new ArrayList<String>();
				idList.add(friendId);
				new LocationRefresher().refreshLocationStatus(activity, idList);				
			}
        });
		findViewById(R.id.header_right_image).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if(cacheUserInfo.getIRegType() == 5){
					Intent intent = new Intent(FriendMapActivity.this, AppDetailActivity.class);
					intent.putExtra("friendId", friendId);
					startActivity(intent);
				}else{
					Intent intent = new Intent(FriendMapActivity.this, DeviceDetailActivity.class);
					intent.putExtra("regType", cacheUserInfo.getIRegType());
					intent.putExtra("friendId", friendId);
					startActivity(intent);
				}
			}
        });
	}
	
	/**
	 * Builds a full-screen drop-down of friends below the header title, using friendListAdapter.
	 * The triangle in the title points up while the popup is open and goes back down in the
	 * dismiss listener, however the popup is closed.
	 */
	private void showFriendPopup(){
		View popupView = View.inflate(this, R.layout.popup_friend_list, null);
		ListView listView = (ListView)popupView.findViewById(R.id.lv_friend);
		RelativeLayout rlFriendType = (RelativeLayout)popupView.findViewById(R.id.rl_choose_type);
		listView.setAdapter(friendListAdapter);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				popupWindow.dismiss();
				// A null item, an item with an empty id, or the friend already shown only closes
				// the list, so picking the current friend does not reload anything.
				if(parent.getAdapter().getItem(position) == null
						|| TextUtils.isEmpty(((FriendListItem)parent.getAdapter().getItem(position)).getCFriendId())
						|| ((FriendListItem)parent.getAdapter().getItem(position)).getCFriendId().equals(friendId)){
					return;
				}
				friendId = ((FriendListItem)parent.getAdapter().getItem(position)).getCFriendId();
				// The old marker is removed and destroyed so the next updateFriendMarker call
				// creates a fresh marker with the new friend's avatar instead of moving the old
				// one.
				if(friendMarker != null){
					if(friendMarker.isInfoWindowShown()){
						friendMarker.hideInfoWindow();
					}
					friendMarker.remove();
					friendMarker.destroy();
					friendMarker = null;
				}
				
				// The title and location refresh wait for the new friend's cached info, because
				// updateFriendMarker and handleAlarms read cacheUserInfo.
				SafeCloudApp.getmCache().getCacheUserInfo(activity, friendId, -1, new FileCache.UserInfoListener<CacheUserInfo>(){
					@Override
					public void onResponse(CacheUserInfo cacheUserInfo2) {
						cacheUserInfo = cacheUserInfo2;
						setTitle(TextUtils.isEmpty(cacheUserInfo.getFriendNickname()) ? cacheUserInfo.getCName() : cacheUserInfo.getFriendNickname());
						List<String> idList = new ArrayList<String>();
						idList.add(friendId);
						new LocationRefresher().refreshLocationStatus(activity, idList);	
					}});
				
			}});
		rlFriendType.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startActivity(new Intent(FriendMapActivity.this, ChooseFriendTypeActivity.class));
			}});
		popupView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}});
		View rl_friend = popupView.findViewById(R.id.rl_friend);
		// The inner layout must be focusable in touch mode to receive key events, which is what
		// makes the Back key close the popup through this listener.
		rl_friend.setFocusable(true);
		rl_friend.setFocusableInTouchMode(true);
		rl_friend.setOnKeyListener(new OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}});
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setFocusable(true);
		// A background drawable is set because PopupWindow needs one on older platform versions to
		// handle Back and touches outside the popup.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAsDropDown(findViewById(R.id.header_title));
		popupWindow.update();
		
		showTriangle(R.drawable.arrow_up);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
		    public void onDismiss() {
		    	showTriangle(R.drawable.arrow_down);
		    }
		});
	}
	
	/**
	 * Turns the display rotation into degrees to add to the compass azimuth. 270 is returned as
	 * -90, the same angle modulo 360, and any unknown value maps to 0.
	 */
	public static int getScreenRotationOnPhone(Context context) {
	    final Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	 
	    switch (display.getRotation()){
	        case Surface.ROTATION_0:    return 0;
	        case Surface.ROTATION_90:   return 90;
	        case Surface.ROTATION_180:  return 180;
	        case Surface.ROTATION_270:  return -90;
	    }
	 
	    return 0;
	}

	@Override
	protected void handleLocations(List<ActiveTrackItem> myLocations) {
		super.handleLocations(myLocations);
		if(myLocations.size() > 0){
			if(!friendId.equals(myLocations.get(0).getId()))
				return;
			if(!TextUtils.isEmpty(myLocations.get(0).getDRcvTime())){
				updateFriendMarker(myLocations.get(0));
				// Alarm status is requested only after the marker exists, so handleAlarms can
				// write the alarm type into its Bundle.
				List<String> idList = new ArrayList<String>();
				idList.add(friendId);
				new AlarmRefresher().refreshAlarmStatus(activity, idList);
			}else{
				SafeCloudApp.toast(R.string.friend_not_offline);
			}
		}else{
			SafeCloudApp.toast(R.string.friend_not_offline);
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		this.locationListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 15*1000, 10, this);
        }
	}

	@Override
	protected void handleAlarms(List<ALARM_INFO> alarmInfos) {
		super.handleAlarms(alarmInfos);
		String id = cacheUserInfo.getId();
		if(alarmInfos.size() > 0){
			ALARM_INFO alarm = alarmInfos.get(0);
			if(id.equals(alarm.getUserId())){
				if(!TextUtils.isEmpty(alarm.getAlarmType())){
					cacheUserInfo.setAlarmType(alarm.getAlarmType());
					if(friendMarker != null){
						Bundle bundle = (Bundle)friendMarker.getObject();
						bundle.putString("alarmType", cacheUserInfo.getAlarmType());
						if(friendMarker.isInfoWindowShown()){
							friendMarker.hideInfoWindow();
							friendMarker.showInfoWindow();
						}
					}
				}else{
					cacheUserInfo.setAlarmType("");
					if(friendMarker != null){
						Bundle bundle = (Bundle)friendMarker.getObject();
						bundle.putString("alarmType", "");
						if(friendMarker.isInfoWindowShown()){
							friendMarker.hideInfoWindow();
							friendMarker.showInfoWindow();
						}
					}
				}
			}
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		View infoWindow = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.map_info_windows, null);
		TextView tvTitle = (TextView) infoWindow.findViewById(R.id.tv_title);
        TextView tvContact = (TextView) infoWindow.findViewById(R.id.tv_contact);
        TextView tvDistance = (TextView) infoWindow.findViewById(R.id.tv_distance);
        TextView tvDistanceUnit = (TextView) infoWindow.findViewById(R.id.tv_distance_unit);
        TextView tvTime = (TextView) infoWindow.findViewById(R.id.tv_time);
        ImageView ivAlarm = (ImageView) infoWindow.findViewById(R.id.iv_alarm);
        ImageView ivBattery = (ImageView) infoWindow.findViewById(R.id.iv_battery);
        LinearLayout llTrack = (LinearLayout) infoWindow.findViewById(R.id.ll_track);
        LinearLayout llNavi = (LinearLayout) infoWindow.findViewById(R.id.ll_navigation);
        LinearLayout llDetail = (LinearLayout) infoWindow.findViewById(R.id.ll_detail);
        View ivRefresh = (View) infoWindow.findViewById(R.id.iv_refresh);
        ivRefresh.setVisibility(View.GONE);
        
        final Bundle bundle = (Bundle)marker.getObject();
		String cNickName = bundle.getString("cNickName");
		String cName = bundle.getString("cName");
		String alarmType = bundle.getString("alarmType");
		String dRcvTime = bundle.getString("dRcvTime");
		// The receive time is formatted as month-day and time for the window's time line.
		String title = Utils.getStringDate("MM-dd HH:mm:ss", dRcvTime);
		// A missing battery value defaults to 100, which selects the full icon at index 10.
		int iBattery = bundle.getInt("iBattery", 100);
        if(TextUtils.isEmpty(alarmType)){
        	ivAlarm.setVisibility(View.GONE);
        }else{
        	ivAlarm.setVisibility(View.VISIBLE);
        }
        LatLng myLocation;
		if(aMap.getMyLocation() != null){
			myLocation = new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
		}else{
			myLocation = PrefsUtils.getMyLastLocation();
		}
		final LatLng markerLocation = marker.getPosition();
		if(cacheUserInfo.getIRegType() == 5){
        	ivBattery.setVisibility(View.GONE);
        }else{
        	ivBattery.setVisibility(View.VISIBLE);
        	ivBattery.setImageResource(batteryIconIds[iBattery/10]);
        }
        tvTitle.setText(marker.getTitle());
        tvContact.setText(marker.getSnippet());
        // Straight-line distance, truncated to whole metres. For example, 850 m shows "850"
        // metres, 1234 m shows "1.2" km (1234/1000 = 1, then 234/100 = 2), and 25678 m shows "25"
        // km.
        int distance = (int)AMapUtils.calculateLineDistance(myLocation, markerLocation);
        if(distance < 1000){
        	tvDistance.setText(distance + "");
        	tvDistanceUnit.setText(R.string.meters);
        }else if(distance < 20 * 1000){
        	tvDistance.setText(distance /1000 + "." + distance % 1000 / 100);
        	tvDistanceUnit.setText(R.string.kms);
        }else{
        	tvDistance.setText(distance /1000 + "");
        	tvDistanceUnit.setText(R.string.kms);
        }
    		
        llNavi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				double myLat, myLon;
				// The start point is read again at click time, not when the window was built, so
				// navigation begins from the latest own-location fix.
				if(aMap.getMyLocation() == null){
					myLat = PrefsUtils.getMyLastLocation().latitude;
					myLon = PrefsUtils.getMyLastLocation().longitude;
				}else{
					myLat = aMap.getMyLocation().getLatitude();
					myLon = aMap.getMyLocation().getLongitude();
				}
				calculateRoute(myLat, myLon, markerLocation.latitude, markerLocation.longitude);
			}});
        
        llDetail.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if(cacheUserInfo.getIRegType() == 5){
					Intent intent = new Intent(FriendMapActivity.this, AppDetailActivity.class);
					intent.putExtra("friendId", bundle.getString("id"));
					startActivity(intent);
				}else{
					Intent intent = new Intent(FriendMapActivity.this, DeviceDetailActivity.class);
					intent.putExtra("regType", cacheUserInfo.getIRegType());
					intent.putExtra("friendId", bundle.getString("id"));
					startActivity(intent);
				}
				
			}});
        
        // Opens the track screen for the marker's id, with the display name and the current time
        // as "date".
        llTrack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FriendMapActivity.this, TrackMapActivity.class);
				intent.putExtra("id", bundle.getString("id"));
				intent.putExtra("name", TextUtils.isEmpty(bundle.getString("cNickName")) ? bundle.getString("cName") : bundle.getString("cNickName"));
				intent.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
				startActivity(intent);
			}});
        tvTime.setText(title);
        
		return infoWindow;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.setToTop();
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_track_map, R.string.track_simulation);
		super.onCreate(savedInstanceState);
		context4 = this;
		mapView = (MapView) findViewById(R.id.track_map);
        mapView.onCreate(savedInstanceState); 
        showEmergencyPopup();
        
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor is only looked up here. Its listener is registered in onResume
		// and removed in onPause, so it does not run in the background.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		
		friendId = getIntent().getStringExtra("cFriendId");
		initTopBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mapView != null){
			mapView.onDestroy();
		}
		if(popupWindow != null){
			popupWindow = null;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.title_container:
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				showFriendPopup();
			}
			break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if(locationListener !=null && aLocation != null){
			locationListener.onLocationChanged(aLocation);// 显示系统小蓝点
			float bearing = aMap.getCameraPosition().bearing; 
			aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度  
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(System.currentTimeMillis() - lastSensorTime < 20){
			return;
		}
		switch(event.sensor.getType()){
	    case Sensor.TYPE_ORIENTATION:
	    	float tmp = (event.values[0] + getScreenRotationOnPhone(this)) % 360f;
	    	if (tmp > 180f)  
                tmp -= 360f;  
            else if (tmp < -180f)  
                tmp += 360f;
            if (Math.abs(rotationAngle - tmp) < 3f) {  
                return;  
            }  
            rotationAngle = tmp;  
            aMap.setMyLocationRotateAngle(-rotationAngle);// 设置小蓝点旋转角度  
            lastSensorTime = System.currentTimeMillis(); 
	    	break;
		}
	}
	
	/**
	 * Paired with unRegisterSensorListener. onResume and onPause call them so the activity is
	 * registered once while it is in the foreground.
	 */
	public void registerSensorListener() {
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void unRegisterSensorListener() {
		sensorManager.unregisterListener(this, sensor);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mapView != null){
			mapView.onResume();
		}
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		showProgressPopup();
		SafeCloudApp.getmCache().getCacheUserInfo(activity, friendId, -1, new FileCache.UserInfoListener<CacheUserInfo>(){
			@Override
			public void onResponse(CacheUserInfo cacheUserInfo2) {
				hideProgressPopup();
				cacheUserInfo = cacheUserInfo2;
				setTitle(TextUtils.isEmpty(cacheUserInfo.getFriendNickname()) ? cacheUserInfo.getCName() : cacheUserInfo.getFriendNickname());
				List<String> idList = new ArrayList<String>();
				idList.add(friendId);
				new LocationRefresher().refreshLocationStatus(activity, idList);	
			}});
		registerSensorListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mapView != null){
			mapView.onPause();
			this.deactivate();
		}
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			showTriangle(R.drawable.arrow_down); 
		}
		unRegisterSensorListener();
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
	}

	/**
	 * This and the following callbacks with empty bodies are required by AMapNaviListener. Only
	 * the route calculation results below are acted on.
	 */
	@Override
	public void onGpsOpenStatus(boolean enabled) {
		
	}

	@Override
	public void onStartNavi(int naviType) {
		
	}

	@Override
	public void onTrafficStatusUpdate() {
		
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		
	}

	@Override
	public void onEndEmulatorNavi() {
		
	}

	@Override
	public void onInitNaviSuccess() {
		
	}

	@Override
	public void onArriveDestination() {
		
	}

	@Override
	public void onArrivedWayPoint(int wayPointIndex) {
		
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
		hideProgressPopup();
		SafeCloudApp.toast(R.string.navi_calculate_failed);
	}

	@Override
	public void onCalculateRouteSuccess() {
		hideProgressPopup();
		Intent gpsintent = new Intent(this, SimpleNaviActivity.class);
		gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putInt("activityindex", 2);
	    bundle.putBoolean("isemulator", false);
		gpsintent.putExtras(bundle);
		startActivity(gpsintent);
	}

	@Override
	public void onInitNaviFailure() {
		
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
		
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
		
	}

	/**
	 * Location provider callbacks from the platform listener interface. Provider changes are not
	 * handled here.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		
	}

	@Override
	public void onReCalculateRouteForYaw() {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
}
