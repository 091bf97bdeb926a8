/*
 * Shows one place on an AMap map and uploads a check-in there with a remark the user can edit.
 * onCreate reads the user id, address, place name, type and GCJ-02 latitude/longitude from the
 * intent, and derives a WGS84 copy through Utils.gcj02ToWgs84. The map is set up once, and the
 * marker is rebuilt on every resume. The submit button sends the WGS84 position, the user's name
 * and the remark to the server, then reacts to the returned state. MapView lifecycle calls are
 * passed on from the activity callbacks.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.AvatarTransformer;
import com.lorroren.tiancai.ui.GetMarkerIcon;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

public class MicroPowerCheckInActivity extends TopBannerActivity implements
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
	/**
	 * Obtained once from mapView in initMap; every marker and camera call goes through it.
	 */
	AMap map;
	MapView mapView = null;
	String userId;
	String address;
	String placeName;
	/**
	 * Intent coordinates as given; used for the marker and the camera. The upload uses
	 * wgs84Location instead.
	 */
	private LatLng currentLocation;
	LatLng wgs84Location;
	Marker locationMarker;
	/**
	 * Set true by the first onMapLoaded callback only. updateLocationMarker uses it to choose
	 * between moving the camera now and waiting for the load.
	 */
	boolean mapLoaded;

	String type;
	
	EditText remarkInput;
	TextView checkInButton;
	
	/**
	 * Sets up the back button and the title from placeName. Pre-fills the remark with a template
	 * formatted with the address, and wires the submit button.
	 */
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle(placeName);

		remarkInput = (EditText) findViewById(R.id.remark_input);
		checkInButton = (TextView) findViewById(R.id.submit_check_in_button);
		remarkInput.setText(getString(R.string.check_in_default_remark, address));
		checkInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once so a second tap can't send twice. Every branch turns it back
				// on: visitor, empty remark, any response and the error callback.
				checkInButton.setEnabled(false);
				if (isVisitor()) {
					showInfoTwoBtnPopup(getString(R.string.hint_visitor_login), null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hideInfoTwoBtnPopup();
								startActivity(new Intent(activity, VisitorCompleteActivity.class));
							} });
					checkInButton.setEnabled(true);
				} else if (TextUtils.isEmpty(remarkInput.getText().toString())) {
					showInfoPopup(getString(R.string.input_remark), null);
					checkInButton.setEnabled(true);
				} else {
					Utils.hideInput(activity);
					showProgressPopup();
					// The content is the user's name, then the R.string.dian text, then the
					// remark. Coordinates become strings through concatenation, and sos is always
					// "2".
					executeRequest("track/uploadClientPositioning.action",
						new ApiParams()
						.with("lon", wgs84Location.longitude + "")
						.with("lat", wgs84Location.latitude + "")
						.with("sos", "2")
						.with("content", getMyInfo().getCName()
						 + getString(R.string.dian) + remarkInput.getText().toString())
						.with("type", type)
						.with("optId", userId),
						0, new Response.Listener<APIResult>() {
							@Override
							public void onResponse(APIResult result) {
								checkInButton.setEnabled(true);
								hideProgressPopup();
								if (result == null) {
									showInfoPopup(getString(R.string.recomand_net_error), null);
								} else if (result.state == 1) {
									// State 1 is shown only when this request started after the
									// current login. Otherwise the result is silently dropped.
									// Code 100 clears the login and opens LoginActivity after 2000
									// ms.
									if (lastRequestTime > getMyLoginTime()) {
										if (result.code == 100) {
											showInfoPopup(getString(R.string.hint_re_login), null);
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													MainActivity.clearLoginInfo();
													Intent i = new Intent(getApplication(), LoginActivity.class);
													startActivity(i);
													finish();
												}
											}, 2000);
										} else {
											showInfoPopup(result.message, null);
										}
									}
								} else if (result.state == 2 || result.state == 0) {
									showInfoPopup(getString(R.string.hint_upload_success), null,
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												hideInfoPopup();
												finish();
											}
										}, false);
								} else {
									showInfoPopup(getString(R.string.recomand_net_error), null);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// A transport failure only logs and restores the UI; no popup is
								// shown.
								L.handleException(error);
								hideProgressPopup();
								checkInButton.setEnabled(true);
							}
						});
				}
			}
		});
	}

	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map_view);
		// MapView must get onCreate with the saved state before getMap is called.
		mapView.onCreate(savedInstanceState);
		if (map == null) {
			map = mapView.getMap();
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setRotateGesturesEnabled(false);

			map.setOnMarkerClickListener(this);
			map.setInfoWindowAdapter(this);
			map.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng arg0) {
					// Tapping empty map closes the marker's info window.
					locationMarker.hideInfoWindow();
				}
			});
			map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					if (!mapLoaded) {
						mapLoaded = true;
						if (PrefsUtils.getMyLastLocation() != null) {
							// The first load centres on the last location saved in prefs at zoom
							// 18, not on the check-in point.
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), 18));
						}
					}
				}
			});
		}
	}

	/**
	 * Called from each onResume, so any earlier marker is removed first to keep exactly one on the
	 * map.
	 */
	private void updateLocationMarker() {

		Drawable transBg = getResources().getDrawable(R.drawable.bg_panic);

		int wIcon = transBg.getIntrinsicWidth();
		int hIcon = transBg.getIntrinsicHeight();
		// Bitmap.createBitmap throws for zero or negative sizes, so a drawable without an
		// intrinsic size is clamped to 1x1.
		if (wIcon <= 0) wIcon = 1;
		if (hIcon <= 0) hIcon = 1;

		if (locationMarker != null) {
			if (locationMarker.isInfoWindowShown()) {
				locationMarker.hideInfoWindow();
			}
			locationMarker.remove();
			locationMarker = null;
		}

		// The bg_panic drawable is rendered into an ARGB_8888 bitmap of its intrinsic size, which
		// serves as the marker icon.
		Bitmap bitmap = Bitmap.createBitmap(wIcon, hIcon, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap); // 新建画布
		transBg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		transBg.draw(canvas);

		MarkerOptions markerOptions = new MarkerOptions()
				.anchor(0.5f, 1)
				.position(currentLocation)
				.title(getMyInfo().getCName())
				.snippet(address).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.perspective(true).draggable(false);

		locationMarker = map.addMarker(markerOptions);

		if (mapLoaded) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));
		} else {
			// If the map has not loaded yet, this replaces the listener set in initMap. The first
			// load then centres on the marker, provided a last location is saved.
			map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					if (!mapLoaded) {
						mapLoaded = true;
						if (PrefsUtils.getMyLastLocation() != null) {
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationMarker.getPosition(), 18));
						}
					}
				}
			});
		}

		// The avatar is requested square at the icon width and then transformed. The result goes
		// to a GetMarkerIcon built from the user id and this marker.
		if (!TextUtils.isEmpty(getMyInfo().getCAvatar())) {
			Picasso.with(this)
					.load(HomeClient.getImageUrl()
							+ Utils.addLitSuffix(getMyInfo().getCAvatar(), wIcon, wIcon))
					.transform(new AvatarTransformer(this, 5, "A"))
					.into(new GetMarkerIcon(getMyInfo().getId(), locationMarker));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map's default marker-click handling run.
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Used for the whole window. It holds the marker title (user name) and snippet (address).
		View v = LayoutInflater.from(SafeCloudApp.getContext())
				.inflate(R.layout.baidu_map_info_window, null);
		((TextView) v.findViewById(R.id.name)).setText(marker.getTitle());
		((TextView) v.findViewById(R.id.address)).setText(marker.getSnippet());
		return v;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Null here, because getInfoWindow already supplies the full view.
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_check_in_map, R.string.check_in);
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		address = getIntent().getStringExtra("address");
		placeName = getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		// Missing extras default to 0, which gives the point (0,0).
		currentLocation = new LatLng(getIntent().getDoubleExtra("latitude", 0),
				getIntent().getDoubleExtra("longitude", 0));
		wgs84Location = Utils.gcj02ToWgs84(currentLocation);

		initMap(savedInstanceState);
		showEmergencyPopup();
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
	protected void onResume() {
		super.onResume();

		if (mapView != null) {
			mapView.onResume();
		}
		// The marker and camera are rebuilt on every resume, after the MapView itself resumes.
		updateLocationMarker();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mapView != null) {
			mapView.onPause();
		}
	}
}
