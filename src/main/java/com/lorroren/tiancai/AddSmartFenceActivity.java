/*
 * Lets the user pick a fence centre by tapping the map, type a radius and a name, and save them to
 * the server. onCreate reads the extras, takes the centre from them or from the cached device
 * position, and draws it. Each tap replaces centre and redraws through showCentre, which also
 * reads the radius text. saveFence checks the input, converts the centre back to WGS-84, posts it
 * and acts on the reply's state codes. The lifecycle overrides pass each event on to the MapView.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

/**
 * Adds a fence (or, with extra fence_id, changes one): a centre tapped on the map, a radius in
 * metres and a name, saved with fence/addUserFence.action. Extras from SmartFenceListActivity:
 * fence_deviceId (absent for the user's own fences), fence_id, fence_radius, fence_name, fence_lat,
 * fence_lon (WGS-84, as the server keeps them) and fence_type.
 */
public class AddSmartFenceActivity extends TopBannerActivity {

	/**
	 * Shown in the radius field when the intent has no fence_radius, so a new fence starts at 500
	 * metres.
	 */
	private static final int DEFAULT_RADIUS = 500;

	private MapView mapView;
	private EditText nameEdit;
	private EditText radiusEdit;
	private TextView centreText;
	private String deviceId;
	private String fenceId;
	/** 1 when an existing fence is opened; the same request saves it. */
	int fenceType;
	/** The centre as the map shows it (GCJ-02), or null until one is picked. */
	private LatLng centre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and title are given before super.onCreate, the same order the other
		// activities here use.
		setActivityView(R.layout.activity_add_smart_fence, R.string.f_addSmartFence);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		deviceId = intent.getStringExtra("fence_deviceId");
		// With no device id the fence belongs to the logged-in user, so the request's id becomes
		// the user's own id.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = getMyInfo().getId();
		}
		fenceId = intent.getStringExtra("fence_id");
		fenceType = intent.getIntExtra("fence_type", 0);

		showLeftButton();
		setLeftButtonImage(R.drawable.topbanner_back_white);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightText();
		setRightText(R.string.save);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFence();
			}
		});

		nameEdit = (EditText) findViewById(R.id.edt_fence_name);
		radiusEdit = (EditText) findViewById(R.id.txt_radius);
		centreText = (TextView) findViewById(R.id.txt_fence_loc);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView gets the saved state here; the overrides at the end pass on the rest of its
		// lifecycle.
		mapView.onCreate(savedInstanceState);

		nameEdit.setText(intent.getStringExtra("fence_name"));
		// The field holds text, so radius() parses it again on each use instead of keeping a
		// number.
		radiusEdit.setText(String.valueOf(intent.getIntExtra("fence_radius", DEFAULT_RADIUS)));
		if (intent.hasExtra("fence_lat")) {
			// Stored points are WGS-84 and the map draws GCJ-02, so they are converted before
			// display.
			centre = Utils.wgs84ToGcj02(new LatLng(intent.getDoubleExtra("fence_lat", 0), intent.getDoubleExtra("fence_lon", 0)));
		} else {
			// A new fence starts at the device's last position when the cache knows it.
			CacheUserInfo device = FileCache.getCacheUserInfo(deviceId);
			// A cached position of exactly 0,0 counts as unknown, which leaves centre null so the
			// pick-centre hint shows.
			if (device != null && (device.getILat() != 0 || device.getILon() != 0)) {
				centre = Utils.wgs84ToGcj02(new LatLng(device.getILat(), device.getILon()));
			}
		}
		mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// The tapped point is already in the map's own coordinates and stays unconverted
				// until saving.
				centre = latLng;
				showCentre();
			}
		});
		// Draws once now, so either the starting centre or the hint shows before any tap.
		showCentre();
		if (centre != null) {
			// Zoom 15 is applied only when a centre exists; otherwise the camera stays where the
			// map starts.
			mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(centre, 15));
		}
	}

	/**
	 * Empty or non-numeric text gives 0, which saveFence rejects; " 300 " gives 300 after the
	 * trim, and negative numbers come back as they are.
	 */
	private int radius() {
		try {
			return Integer.parseInt(radiusEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showCentre() {
		AMap map = mapView.getMap();
		// clear removes every marker and circle, so each redraw shows exactly one centre.
		map.clear();
		if (centre == null) {
			centreText.setText(R.string.screen_fence_pick_centre);
			return;
		}
		centreText.setText(centre.latitude + ", " + centre.longitude);
		map.addMarker(new MarkerOptions().position(centre));
		// A negative radius is drawn as 0. The circle reads the field only when it is drawn, so
		// typing a new radius changes the circle only at the next tap.
		map.addCircle(new CircleOptions().center(centre).radius(Math.max(radius(), 0))
				.strokeColor(0xFF1E88E5).fillColor(0x331E88E5));
	}

	private void saveFence() {
		String name = nameEdit.getText().toString().trim();
		int radius = radius();
		// The centre is checked first, so with no centre and an empty name only the pick-centre
		// message appears.
		if (centre == null) {
			showInfoPopup(getString(R.string.screen_fence_pick_centre), null);
			return;
		}
		if (TextUtils.isEmpty(name) || radius <= 0) {
			showInfoPopup(getString(R.string.screen_fence_name_radius), null);
			return;
		}
		// The server keeps WGS-84, so the map's point goes back through the conversion.
		LatLng wgs = Utils.gcj02ToWgs84(centre);
		ApiParams params = new ApiParams().with("id", deviceId).with("cName", name).with("iRadius", radius)
				.with("latitude", wgs.latitude).with("longitude", wgs.longitude);
		// Only an existing fence sends fenceId; a new one leaves the key out.
		if (!TextUtils.isEmpty(fenceId)) {
			params.with("fenceId", fenceId);
		}
		showProgressPopup();
		executeRequest("fence/addUserFence.action", params, 0, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult result) {
				hideProgressPopup();
				if (result == null) {
					showInfoPopup(getString(R.string.myLabel_003), null);
				} else if (result.state == 2) {
					SafeCloudApp.toast(R.string.save_succeed);
					finish();
				} else if (result.state == 1 && result.code == 100) {
					if (lastRequestTime > getMyLoginTime()) {
						showInfoPopup(getString(R.string.myLabel_036), null);
						// The message stays up for 2000 ms before the login data is cleared and
						// the login screen replaces this one.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								MainActivity.clearLoginInfo();
								startActivity(new Intent(getApplication(), LoginActivity.class));
								finish();
							}
						}, 2000);
					}
				} else {
					// Any other reply shows the server's message, or the generic text when that is
					// empty.
					showInfoPopup(TextUtils.isEmpty(result.message) ? getString(R.string.myLabel_003) : result.message, null);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
