/*
 * Lets the user choose a destination by moving an AMap camera, naming the place and confirming;
 * the camera target is the chosen point. The camera starts on the intent's lat/lon or the last
 * saved location. The search box opens POISearchActivity, whose result recenters the map and
 * starts a reverse geocode. Reverse geocoding fills formattedAddress and, depending on the
 * autoFillAddr and confirmAfterLocate flags set by the confirm button, either fills the name field
 * or finishes confirming. confirmTarget returns the choice to the caller or, when a groupId was
 * passed, posts it to the server, with the reply handled in ResponseListener and ResponseError.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.AMapUtil;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;

public class PickAddrActivity extends TopBannerActivity implements OnGeocodeSearchListener{
    /**
     * These four views are filled by ButterKnife.inject in onCreate and stay package-visible so
     * the generated injector can assign them.
     */
    MapView mapView; 
	TextView searchWindow; 
	EditText addrDetailInput;
	Button confirmButton;
	/**
	 * Initial camera center, applied once the map has loaded.
	 */
	LatLng location;
	AMap map;
	private GeocodeSearch geocodeSearch = null;
	/**
	 * When set, confirming saves the destination to that group on the server instead of returning
	 * it to the caller.
	 */
	private String groupId;
	/**
	 * Set when confirm is pressed with an empty name; the next successful reverse geocode then
	 * writes its short address into the name field.
	 */
	private boolean autoFillAddr = false;
	/**
	 * Set when confirm is pressed with a name but no formattedAddress; the next successful reverse
	 * geocode then calls confirmTarget.
	 */
	private boolean confirmAfterLocate = false;
	/**
	 * Comma-joined province, city, district, township and street from the last successful reverse
	 * geocode; cleared when a POI is picked.
	 */
	private String formattedAddress;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
		setActivityView(R.layout.activity_map, R.string.title_set_addr);
		super.onCreate(savedInstanceState);
		
		ButterKnife.inject(this);
		
		// A missing extra reads as 0, and either coordinate being exactly 0 falls back to the last
		// saved location.
		Double lat = getIntent().getDoubleExtra("lat", 0d);
		Double lon = getIntent().getDoubleExtra("lon", 0d);
		groupId = getIntent().getStringExtra("groupId");
		if (lat != 0 && lon != 0) {
			location = new LatLng(lat, lon);
		} else {
			location = PrefsUtils.getMyLastLocation();
		}
		
		showEmergencyPopup();
        initMap(savedInstanceState);
    } 
    
    private void showEmergencyPopup() {
    	showLeftButton();
    	setLeftButtonImage(R.drawable.ic_action_cancel);
    	setLeftClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PickAddrActivity.this.finish();
			}
		});
    	
    	// The marker drawable is drawn into a bitmap at its intrinsic size. Sizes are clamped to
    	// at least 1 because Bitmap.createBitmap rejects zero or negative dimensions, and
    	// drawables without an intrinsic size report -1.
    	Drawable d = getResources().getDrawable(R.drawable.location_marker);
    	int w = d.getIntrinsicWidth();
    	if(w<=0){
    		w = 1;
    	}
    	int h = d.getIntrinsicHeight();
    	if(h<=0){
    		h = 1;
    	}
    	Bitmap bmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bmap);
    	d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    	d.draw(canvas);  
    	ImageView marker = (ImageView) this.findViewById(R.id.ivMapLocation);
    	marker.setImageBitmap(bmap);
    }

    private void initMap(Bundle savedInstanceState) {
    	// MapView needs its host's lifecycle forwarded, starting with onCreate here and continuing
    	// in onResume, onPause, onSaveInstanceState and onDestroy.
    	mapView.onCreate(savedInstanceState);  
    	if (map == null) {
        	map = mapView.getMap();
        }
    	// The camera moves only after the map has loaded, to location at zoom 18.
    	map.setOnMapLoadedListener(new OnMapLoadedListener() {

			@Override
			public void onMapLoaded() {
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 18));
			}
		});
    	// This one GeocodeSearch serves every reverse geocode in the activity, and each reply
    	// arrives in onRegeocodeSearched.
    	geocodeSearch = new GeocodeSearch(this);//注意里面的context参数要传递你的activity名
    	geocodeSearch.setOnGeocodeSearchListener(this);
    }

    
    @Override
    protected void onResume() {  
        super.onResume();  
        if (mapView != null) {
        	mapView.onResume();  
        }
        // Both views send their clicks to onClick below.
        confirmButton.setOnClickListener(this);
        searchWindow.setOnClickListener(this);
    } 
    
    @Override
    protected void onPause() {  
        super.onPause();  
        if (mapView != null) {
        	mapView.onPause();  
        }
    } 
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);  
        mapView.onSaveInstanceState(outState);  
    } 
    
    @Override
    protected void onDestroy() {  
        super.onDestroy();
        if (mapView != null) {
        	mapView.onDestroy();  
        }
        
    }    
    
    @Override  
    protected void onActivityResult(final int requestCode, 
            final int resultCode, final Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);    
        switch (requestCode) {
	        // Request code 0 is the POISearchActivity started from the search window.
	        case 0: {
	            if (resultCode == RESULT_OK) {
	            	Bundle bundle=data.getExtras();
	            	addrDetailInput.setText(bundle.getString("targetName"));
	            	final LatLng lng = new LatLng(bundle.getDouble("lat"), bundle.getDouble("lon"));
	            	// The camera move is posted so it runs after this callback returns rather than
	            	// inside it.
	            	new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 18));
						}
					});
	            	// The old address and pending flags are dropped, so the reverse geocode below
	            	// only refreshes formattedAddress; it neither overwrites the picked name nor
	            	// confirms.
	            	formattedAddress = null;
	            	autoFillAddr = false;
	            	confirmAfterLocate = false;
	            	RegeocodeQuery query = new RegeocodeQuery(AMapUtil.convertToLatLonPoint(lng), 
			                200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	            }
	        	
	        }
	        break;
	        
         
         default:  
             break;  
        }    
    }  
    
    @Override
    public void onClick(View view) {
    	super.onClick(view);
		switch(view.getId()) {
			case R.id.search_window:
				startActivityForResult(new Intent(this, POISearchActivity.class),
						0);
				break;
			// Confirm has three paths. An empty name starts a reverse geocode of the camera target
			// that fills the name and stops there. A name without formattedAddress starts one that
			// confirms when it returns. Otherwise confirmTarget runs at once.
			case R.id.btn_confirm_addr:
				if(TextUtils.isEmpty(addrDetailInput.getText().toString())) {
					autoFillAddr = true;
					// 填充地址
					showProgressPopup();
					RegeocodeQuery query = new RegeocodeQuery(AMapUtil.convertToLatLonPoint(map.getCameraPosition().target), 
			                200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
				}else if(TextUtils.isEmpty(formattedAddress)){
					showProgressPopup();
					confirmAfterLocate = true;
					RegeocodeQuery query = new RegeocodeQuery(AMapUtil.convertToLatLonPoint(map.getCameraPosition().target), 
			                200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
				} else {
					confirmTarget();
				}
				break;
		}
	}

	/**
	 * Hands the typed name, the camera target and formattedAddress back to the caller, or with a
	 * groupId saves them as the group's destination.
	 */
	private void confirmTarget() {
		// The chosen point is whatever the camera is centered on at this moment.
		LatLng target = map.getCameraPosition().target;
		if(TextUtils.isEmpty(groupId)){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("targetName", addrDetailInput.getText().toString());
			bundle.putDouble("lat", target.latitude);
			bundle.putDouble("lon", target.longitude);
			bundle.putString("cTargetAddress", formattedAddress);
			intent.putExtras(bundle);
			// 设置返回数据
			setResult(RESULT_OK, intent);
			// 关闭Activity
			finish();
		}else{
			ApiParams param = new ApiParams();
			param.put("groupId", groupId);
			param.put("targetName", addrDetailInput.getText().toString());
			param.put("lat", target.latitude + "");
			param.put("lon", target.longitude + "");
			param.put("cTargetAddress", formattedAddress);
			showProgressPopup();
			// Request id 0; the reply goes to ResponseListener and a network failure to
			// ResponseError, and both hide the progress popup.
			executeRequest("friendgroup/updateGroupInfo.action", param, 0, 
					new ResponseListener(), new ResponseError());
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		// Hidden first so the popup shown in onClick closes whatever the return code.
		hideProgressPopup();
		if (rCode == 0) {
			String addr = "";
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
					&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				// Short address for the name field: district, street, house number and
				// neighborhood joined without separators. Example: number "12" becomes "12号",
				// "12号" is kept as is, and an empty number adds nothing.
				addr = regeocodeResult.getRegeocodeAddress().getDistrict()
						+ regeocodeResult.getRegeocodeAddress()
								.getStreetNumber().getStreet()
						+ (TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress()
								.getStreetNumber().getNumber())?"":(regeocodeResult.getRegeocodeAddress()
								.getStreetNumber().getNumber()+(regeocodeResult.getRegeocodeAddress()
										.getStreetNumber().getNumber().contains("号")?"":"号")))
						+ regeocodeResult.getRegeocodeAddress().getNeighborhood();
				// Same number rule as above, but the parts are comma-separated, and the street and
				// number share the last field.
				formattedAddress = regeocodeResult.getRegeocodeAddress().getProvince()
						+ ","
						+regeocodeResult.getRegeocodeAddress().getCity()
						+ ","
						+regeocodeResult.getRegeocodeAddress().getDistrict()
						+ ","
						+regeocodeResult.getRegeocodeAddress().getTownship()
						+ ","
						+regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet()
						+ (TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress()
								.getStreetNumber().getNumber())?"":(regeocodeResult.getRegeocodeAddress()
								.getStreetNumber().getNumber()+(regeocodeResult.getRegeocodeAddress()
										.getStreetNumber().getNumber().contains("号")?"":"号")));
				// confirmAfterLocate is tested before autoFillAddr, and onClick sets only one of
				// them per press.
				if(confirmAfterLocate) {
					confirmAfterLocate = false;
					confirmTarget();
				}
				if(autoFillAddr) {
					autoFillAddr = false;
					addrDetailInput.setText(addr);
				}
			} else {
				SafeCloudApp.toast(R.string.warn_no_poi);
			}
		} else if (rCode == 27 || rCode == 21) {
			SafeCloudApp.toast(R.string.warn_network_unavaliable);
		} else if (rCode == 32) {
			SafeCloudApp.toast(R.string.warn_verify_key);
		} else {
			SafeCloudApp.toast(getString(R.string.warn_search_unknown)+rCode);
		}
	}
    
    /**
     * Handles the updateGroupInfo reply. State 0 or 2 shows the server message and closes the
     * picker. State 1 shows an error only if lastRequestTime is greater than getMyLoginTime();
     * code 100 then shows a token warning and, after 2000 ms, clears login data and opens
     * LoginActivity. A null reply or any other state shows a generic request error.
     */
    class ResponseListener implements Listener<APIResult> {

		@Override
		public void onResponse(APIResult response) {
			hideProgressPopup();
			if (null == response) {
				showInfoPopup(
						getString(R.string.warn_str_data_request_exception),
						null);
			} else if (response.state == 0 || response.state == 2) {
				SafeCloudApp.toast(response.message);
				PickAddrActivity.this.finish();
			} else if (response.state == 1) {
				if(lastRequestTime > getMyLoginTime()){
					if(response.code==100){
						PickAddrActivity.this.showInfoPopup(getString(R.string.warn_token_expired), null);
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								MainActivity.clearLoginInfo();
								Intent intent = new Intent(PickAddrActivity.this.getApplication(), LoginActivity.class);
								PickAddrActivity.this.startActivity(intent);
								PickAddrActivity.this.finish();
							}
						}, 2000);
					}else{		
						PickAddrActivity.this.showInfoPopup(response.message, null);
					}
				}
			} else {
				PickAddrActivity.this.showInfoPopup(
						getString(R.string.warn_str_data_request_exception),
						null);
			}

		}
		
	}
    
    /**
     * Logs the Volley failure, shows a network fault toast and hides the progress popup.
     */
    class ResponseError implements ErrorListener {

			@Override
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				SafeCloudApp.toast(R.string.warn_internet_fault);
				hideProgressPopup();
			}
			
		}
    
}
