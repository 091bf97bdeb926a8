/*
 * Shows people who need help to a volunteer on an AMap map, with markers, info windows, zoom
 * buttons and a rotating own-location icon. Each resume requests the needHelp list, downloads
 * missing voice clips and refreshes cached user info, then asks LocationRefresher for positions.
 * Those come back through handleLocations, which rebuilds the static markers list and, once per
 * creation, fits the camera to it. Location updates reach the map through activate and deactivate,
 * and the orientation sensor turns the icon; both start on resume and stop on pause.
 */
package com.lorroren.tiancai;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.android.volley.Response;
import com.lorroren.tiancai.adapter.MicroPowerPopVoicePlayClickListener;
import com.lorroren.tiancai.cache.FileCache.UserInfoListener;
import com.lorroren.tiancai.cache.LocationRefresher;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.ActiveTrackItem;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.MyLocation;
import com.lorroren.tiancai.model.NeedHelpItem;
import com.lorroren.tiancai.ui.AvatarTransformer;
import com.lorroren.tiancai.ui.GetMarkerIcon;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicroPowerMapForVolunteerActivity extends TopBannerActivity implements
		SensorEventListener, AMapLocationListener, InfoWindowAdapter,
		OnMarkerClickListener, LocationSource {
	MapView mapView;
	ImageView zoomInImage;
	ImageView zoomOutImage;

	public static MyLocation myLocation = new MyLocation();
	AMap map;
	/**
	 * Set by the first onMapLoaded callback; the zoom buttons and camera fitting check it before
	 * moving the camera.
	 */
	boolean mapLoaded;
	/**
	 * True after onCreate, so only the first handleLocations call fits the camera to the markers
	 * and later updates keep the user's view.
	 */
	private boolean needsFitBounds;

	/**
	 * Static, so it outlives an activity instance; onCreate removes and destroys whatever an
	 * earlier instance left before new markers are added.
	 */
	static List markers = new ArrayList();

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgZoomIn:
			if (mapLoaded) {
				// Steps one zoom level while clamping to the map's range, e.g. zoom 19.5 with a
				// max of 20 gives 20 instead of 20.5; the target stays the current camera center.
				float zoom = map.getCameraPosition().zoom;
				if (zoom + 1 > map.getMaxZoomLevel())
					zoom = map.getMaxZoomLevel();
				else
					zoom += 1;
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(map
						.getCameraPosition().target, zoom));
			}
			break;
		case R.id.imgZoomOut:
			if (mapLoaded) {
				float zoom = map.getCameraPosition().zoom;
				// Same clamp on the low side, e.g. zoom 3.4 with a min of 3 gives 3.
				if (zoom - 1 < map.getMinZoomLevel())
					zoom = map.getMinZoomLevel();
				else
					zoom -= 1;
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(map
						.getCameraPosition().target, zoom));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_microactivity_map,
				R.string.help_needed_hint);
		super.onCreate(savedInstanceState);
		// Injection must come before initMap, which calls onCreate on the injected mapView.
		ButterKnife.inject(this);
		initLeftButton();
		initMap(savedInstanceState);
		// Markers left in the static list by an earlier instance are removed here.
		for (Iterator it = markers.iterator(); it.hasNext();) {
			Marker tempMarker = (Marker) it.next();
			tempMarker.remove();
			tempMarker.destroy();
		}
		markers.clear();
		needsFitBounds = true;

	}

	/**
	 * The handler holds only a WeakReference to this activity, so queued refresh messages do not
	 * keep a finished activity reachable; it reads refreshHandler back through that reference to
	 * reschedule.
	 */
	MicroPowerMapForVolunteerActivity$LocationRefreshHandler refreshHandler = new MicroPowerMapForVolunteerActivity$LocationRefreshHandler(
			new WeakReference(this));

	private void initMap(Bundle savedInstanceState) {
		// The MapView gets onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		// map is null only on the first call per instance, so these listeners are attached once.
		if (map == null) {
			map = mapView.getMap();
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setRotateGesturesEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.setOnMarkerClickListener(this);
			map.setInfoWindowAdapter(this);
			map.setOnMapClickListener(new OnMapClickListener() {

				@Override
				public void onMapClick(LatLng point) {
					// Tapping empty map space closes any open info window.
					for (Iterator it = markers.iterator(); it.hasNext();) {
						Marker tempMarker = (Marker) it.next();
						if (tempMarker.isInfoWindowShown()) {
							tempMarker.hideInfoWindow();
						}
					}
				}
			});
			map.setOnMapLoadedListener(new OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					// The flag limits the move to the stored last location to the first load;
					// fitMapToMarkers may later replace this listener with its own.
					if (!mapLoaded) {
						mapLoaded = true;
						if (PrefsUtils.getMyLastLocation() != null)
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(
									PrefsUtils.getMyLastLocation(),
									18.0f));
					}

				}
			});
			map.setOnCameraChangeListener(new OnCameraChangeListener() {

				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					// Exact float comparison: a button is disabled only when the camera sits
					// exactly on a zoom limit, as the clamped steps in onClick produce.
					if (cameraPosition.zoom == map.getMaxZoomLevel()) {
						zoomInImage.setEnabled(false);
						zoomOutImage.setEnabled(true);
					} else if (cameraPosition.zoom == map.getMinZoomLevel()) {
						zoomInImage.setEnabled(true);
						zoomOutImage.setEnabled(false);
					} else {
						zoomInImage.setEnabled(true);
						zoomOutImage.setEnabled(true);
					}
				}

				@Override
				public void onCameraChange(CameraPosition position) {
				}
			});
		}

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(getResources().getColor(
				R.color.locationcolor2));
		myLocationStyle.radiusFillColor(getResources().getColor(
				R.color.locationcolor1));
		myLocationStyle.strokeWidth(1.0f);
		map.setMyLocationStyle(myLocationStyle);
		// Registering this activity as LocationSource lets the map call activate and deactivate;
		// the own-location layer itself is switched on in onResume.
		map.setLocationSource(this);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setRotateGesturesEnabled(false);
		map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		// The sensor is only fetched here; registration happens in onResume and removal in
		// onPause.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

	}

	private void initLeftButton() {
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_goback);
		setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops any playing clip before leaving, so audio does not continue after the
				// screen closes.
				MicroPowerPopVoicePlayClickListener.stopPlay();
				finish();
			}
		});
	}

	// Downloads the voice clip into the voice folder (Utils.getVoiceLocalUrl)
	private void shareTo(String audience) {
		// Queue a download only if the name resolves inside the voice folder (no "../"): the
		// destination below, which the players and the exists() check read.
		if (!isInsideFolder(Utils.photoCacheDir, audience))
			return;
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// The remote URL is the image base URL plus the clip name, and the local file takes the
		// same name through getVoiceLocalUrl, so the exists check in requestNeedHelp finds it on a
		// later load.
		String voileUrl = HomeClient.getImageUrl() + audience;
		Uri serverUri = Uri.parse(voileUrl);
		Request req = new Request(serverUri);
		req.setDestinationUri(Uri.fromFile(new File(Utils.getVoiceLocalUrl(audience))));
		downloadManager.enqueue(req);
	}

	/**
	 * True only when subPath resolves strictly below the folder. Null, an IOException, or a
	 * path resolving to the folder itself all give false.
	 */
	private static boolean isInsideFolder(String folder, String subPath) {
		if (subPath == null)
			return false;
		File baseDir = new File(folder);
		try {
			String basePath = baseDir.getCanonicalPath();
			String targetPath = new File(baseDir, subPath).getCanonicalPath();
			// Appending the separator keeps a sibling such as /data/cache2 from matching
			// /data/cache; e.g. base /data/cache with a.amr gives /data/cache/a.amr (true), and
			// with ../x gives /data/x (false).
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * needHelpItems holds the last parsed needHelp list and cacheUsers the user info returned for
	 * its ids; refreshMarkers matches track ids against both.
	 */
	List needHelpItems;
	List cacheUsers;

	private void requestNeedHelp() {
		// Every branch below hides this popup, the data branch only once the user info callback
		// returns.
		showProgressPopup();
		executeRequest("microPower/needHelp.action", new ApiParams(), 0,
				new Response.Listener<APIResult>() {
					public void onResponse(APIResult response) {
						// The state field picks the outcome: null shows a toast, 1 shows the
						// server message, 0 shows a no-result popup whose button closes the
						// screen, and any other value is parsed as data.
						if (response == null) {
							SafeCloudApp.toast(R.string.not_result);
							hideProgressPopup();
						} else if (response.state == 1) {
							showInfoPopup(response.message, null);
							hideProgressPopup();
						} else if (response.state == 0) {
							hideProgressPopup();
							showInfoPopup(getString(R.string.notifyNoResult),
									null, new OnClickListener() {

										@Override
										public void onClick(View v) {
											finish();
										}
									}, false);
						} else {
							SafeCloudApp.toast(response.message);
							needHelpItems = JSONArray.parseArray(
									response.result, NeedHelpItem.class);

							// An empty list clears all markers before the no-result popup, so no
							// stale positions stay on the map.
							if (needHelpItems.size() == 0) {
								hideProgressPopup();
								for (Iterator it = markers.iterator(); it
										.hasNext();) {
									Marker tempMarker = (Marker) it.next();
									if (tempMarker.isInfoWindowShown()) {
										tempMarker.hideInfoWindow();
									}
									tempMarker.remove();
									tempMarker.destroy();
								}
								markers.clear();
								showInfoPopup(
										getString(R.string.notifyNoResult),
										null, new OnClickListener() {

											@Override
											public void onClick(View v) {
												finish();
											}
										}, false);
							} else {
								// disableIds is rebuilt for each response: one entry per help
								// seeker plus, last, the current user's id, e.g. two seekers give
								// three ids.
								disableIds = new ArrayList();
								for (Iterator it = needHelpItems.iterator(); it
										.hasNext();) {
									NeedHelpItem nhi = (NeedHelpItem) it
											.next();
									disableIds.add(nhi.getUserId());
									// Type 2 items carry a voice clip name as content; the clip is
									// downloaded only when its local file does not exist yet.
									if (nhi.getIHelpContentType() == 2
											&& !new File(
													Utils.getVoiceLocalUrl(nhi
															.getCHelpContent()))
													.exists())
										shareTo(nhi.getCHelpContent());
								}
								disableIds.add(TopBannerActivity.getMyInfo()
										.getId());
								// User info is refreshed for all ids first, and positions are
								// requested only when it arrives, so refreshMarkers can read
								// cacheUsers for names and avatars.
								SafeCloudApp
										.getmCache()
										.refreshUserInfoList(
												activity,
												disableIds,
												-1,
												new UserInfoListener<List>() {

													@Override
													public void onResponse(
															List cacheUserInfos) {
														hideProgressPopup();
														if (cacheUserInfos == null) {
															SafeCloudApp.toast(R.string.not_result);
														} else {
															cacheUsers = cacheUserInfos;
															new LocationRefresher()
																	.refreshLocationStatus(
																			activity,
																			disableIds);
														}
													}
												});

							}
						}
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping location updates and the sensor here pairs with the restart in onResume.
		if (mapView != null) {
			mapView.onPause();
		}
		deactivate();
		unRegisterSensorListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The needHelp list is fetched again on every resume, not only on creation.
		requestNeedHelp();
		if (mapView != null) {
			mapView.onResume();
		}
		registerSensorListener();
		map.setMyLocationEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();

		}
	}

	/**
	 * Rebuilds every marker from the track list: old markers are removed and destroyed, then a
	 * marker is added for each track whose id is the current user's or matches a needHelp item,
	 * and other tracks are skipped.
	 */
	private synchronized void refreshMarkers(List locations) {
		// Only redraw when the list does not start with the current user's own track
		if (locations.size() == 0
				|| ((ActiveTrackItem) locations.get(0)).getId().equals(
						getMyInfo().getId()))
			return;
		for (Iterator it = markers.iterator(); it.hasNext();) {
			Marker tempMarker = (Marker) it.next();
			if (tempMarker.isInfoWindowShown()) {
				tempMarker.hideInfoWindow();
			}
			tempMarker.remove();
			tempMarker.destroy();
		}
		markers.clear();
		for (Iterator it = locations.iterator(); it.hasNext();) {

			ActiveTrackItem myTrack = (ActiveTrackItem) it.next();
			LatLng pos = new LatLng(myTrack.getILat(), myTrack.getILon());
			pos = Utils.wgs84ToGcj02(pos);
			String id = myTrack.getId();
			if (id.equals(getMyInfo().getId())) {
				MarkerOptions currentLocationOption = new MarkerOptions()
						.anchor(0.5f, 1f).position(pos)
						.title(getMyInfo().getCName())
						.snippet(Utils.getLocation(myTrack.getCRoad(), pos))
						.draggable(false);
				Marker tempMarker = map.addMarker(currentLocationOption);
				// The own marker is added hidden and carries only an id, so it counts in markers
				// and in camera fitting without being drawn.
				tempMarker.setVisible(false);
				Bundle tempBundle = new Bundle();
				tempBundle.putString("id", getMyInfo().getId());
				tempMarker.setObject(tempBundle);
				markers.add(tempMarker);
			} else {
				// A track with no matching needHelp item gets no marker.
				NeedHelpItem nhi = null;
				if (needHelpItems != null)
					for (Iterator in = needHelpItems.iterator(); in.hasNext();) {
						NeedHelpItem in_nhi = (NeedHelpItem) in.next();
						if (in_nhi.getUserId().equals(id)) {
							nhi = in_nhi;
							break;
						}
					}
				if (nhi != null) {
					Bundle tempBundle = new Bundle();
					tempBundle.putInt("markerType", nhi.getIHelpContentType());
					tempBundle.putString("id", myTrack.getId());
					tempBundle.putString("traitId", nhi.getId());
					tempBundle.putString("voiceTime", nhi.getIVoiceTime());

					String itemId = myTrack.getId();
					String cName = "", avatarUrl = "";
					for (Iterator in = cacheUsers.iterator(); in.hasNext();) {
						CacheUserInfo cacheUser = (CacheUserInfo) in.next();
						if (cacheUser.getId().equals(itemId)) {
							// The friend nickname wins over the plain name when set; without a
							// cache entry, cName and the avatar stay empty.
							if (TextUtils.isEmpty(cacheUser.getFriendNickname()))
								cName = cacheUser.getCName();
							else
								cName = cacheUser.getFriendNickname();
							tempBundle.putString("cName", cName);
							avatarUrl = TextUtils.isEmpty(cacheUser.getCAvatar()) ? ""
									: cacheUser.getCAvatar();
							tempBundle.putString("avatar", avatarUrl);
							break;
						}

					}

					Drawable drawable = getResources().getDrawable(
							R.drawable.other_user_location_marker);

					// Sizes are forced to at least 1 because Bitmap.createBitmap rejects a zero or
					// negative size, e.g. a drawable with no intrinsic size (-1) yields a 1x1
					// bitmap.
					int width = drawable.getIntrinsicWidth();
					width = width > 0 ? width : 1;
					int height = drawable.getIntrinsicHeight();
					height = height > 0 ? height : 1;
					Bitmap bitmap = Bitmap.createBitmap(width, height,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					drawable.setBounds(0, 0, canvas.getWidth(),
							canvas.getHeight());
					drawable.draw(canvas);
					MarkerOptions currentLocationOption = new MarkerOptions()
							.anchor(0.5f, 1f)
							.position(pos)
							.title(cName)
							.snippet(nhi.getCHelpContent())
							.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
							.draggable(false);
					Marker tempMarker = map.addMarker(currentLocationOption);
					tempMarker.setObject(tempBundle);
					markers.add(tempMarker);
					// The avatar loads asynchronously into a GetMarkerIcon target built from the
					// id and the marker; until then the marker keeps the bitmap drawn above.
					if (!TextUtils.isEmpty(avatarUrl))
						Picasso
								.with(MicroPowerMapForVolunteerActivity.this)
								.load(HomeClient.getImageUrl()
										+ Utils.addLitSuffix(avatarUrl, width,
												width))
								.transform(
										new AvatarTransformer(
												MicroPowerMapForVolunteerActivity.this,
												5,
												"A"))
								.into(new GetMarkerIcon(itemId, tempMarker));
				}
			}
		}
	}

	/**
	 * Static and read by the refresh handler through getDisableIds, so it holds the ids from the
	 * latest needHelp response.
	 */
	static List disableIds = new ArrayList();

	public List getDisableIds() {
		return disableIds;
	}

	@Override
	protected void handleLocations(List locations) {
		super.handleLocations(locations);
		refreshMarkers(locations);
		if (needsFitBounds) {
			fitMapToMarkers();
			needsFitBounds = false;
		}
	}

	/**
	 * Builds the bounding box of all marker positions, including the hidden own marker.
	 */
	private void fitMapToMarkers() {
		if (markers.size() == 0)
			return;
		LatLng tempLatLng = ((Marker) markers.get(0)).getPosition();

		double minLat = tempLatLng.latitude;
		double maxLat = tempLatLng.latitude;
		double minLon = tempLatLng.longitude;
		double maxLon = tempLatLng.longitude;

		for (Iterator it = markers.iterator(); it.hasNext();) {
			Marker tempMarker = (Marker) it.next();
			LatLng lLatLng = tempMarker.getPosition();
			minLat = Math.min(minLat, lLatLng.latitude);
			maxLat = Math.max(maxLat, lLatLng.latitude);
			minLon = Math.min(minLon, lLatLng.longitude);
			maxLon = Math.max(maxLon, lLatLng.longitude);
		}

		// A box that is flat in either direction, e.g. a single marker or markers on one latitude,
		// is not passed as bounds; the camera centers on its south-west corner at zoom 18 instead.
		if (minLat == maxLat || minLon == maxLon) {
			// Before the map has loaded, the move waits in a load listener that replaces the one
			// from initMap and sets mapLoaded itself.
			if (mapLoaded) {
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						minLat, minLon), 18.0f));
			} else {
				final LatLng tempLatLng1 = new LatLng(minLat, minLon);
				map.setOnMapLoadedListener(new OnMapLoadedListener() {
					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						map.animateCamera(CameraUpdateFactory
								.newLatLngZoom(tempLatLng1, 18.0f));

					}
				});
			}
		} else {
			final LatLng southWest = new LatLng(minLat, minLon);
			final LatLng northEast = new LatLng(maxLat, maxLon);
			if (mapLoaded) {
				// 100 is the padding passed around the bounds.
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(
						new LatLngBounds(southWest, northEast), 100));
			} else {
				map.setOnMapLoadedListener(new OnMapLoadedListener() {
					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						map.animateCamera(CameraUpdateFactory.newLatLngBounds(
								new LatLngBounds(southWest, northEast), 100));
					}
				});
			}
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Bundle.getInt returns 0 for a missing key, so only markerType 1 gets the text window,
		// and every other marker, type 2 voice items included, gets the voice window.
		Bundle tempBundle = (Bundle) marker.getObject();
		if (tempBundle.getInt("markerType") == 1)
			return createHelpInfoWindow(marker);
		else
			return createVoiceInfoWindow(marker);
	}

	private View createVoiceInfoWindow(Marker marker) {
		View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
				R.layout.map_voice, null);
		RelativeLayout layoutVoice = (RelativeLayout) view
				.findViewById(R.id.layoutVoice);
		TextView txtUp = (TextView) view.findViewById(R.id.txtUp);
		ImageView imgUp = (ImageView) view.findViewById(R.id.imgUp);
		Bundle tempBundle = (Bundle) marker.getObject();
		final String traitId = tempBundle.getString("traitId");
		// The voice length is shown followed by a double-quote mark.
		txtUp.setText(tempBundle.getString("voiceTime") + "\"");
		// Tapping the window outside the voice area opens the help detail for traitId and closes
		// this screen; the voice area gets its own listener below, which plays the clip named by
		// the snippet.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MicroPowerPopVoicePlayClickListener.stopPlay();
				startActivity(new Intent(activity,
						MicroPowerHelpDetailActivity.class).putExtra("id",
						traitId));
				finish();
			}
		});
		marker.getSnippet();
		layoutVoice
				.setOnClickListener(new MicroPowerPopVoicePlayClickListener(
						marker.getSnippet(), imgUp, activity));
		return view;
	}

	private View createHelpInfoWindow(Marker marker) {
		View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
				R.layout.map_content, null);
		TextView txtUp = (TextView) view.findViewById(R.id.txt_content);
		txtUp.setText(marker.getSnippet());
		Bundle tempBundle = (Bundle) marker.getObject();
		final String traitId = tempBundle.getString("traitId");
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity,
						MicroPowerHelpDetailActivity.class).putExtra("id",
						traitId));
				finish();
			}
		});
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// getInfoWindow supplies the whole window view for each marker, so no contents view is
		// built here.
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		MicroPowerPopVoicePlayClickListener.stopPlay();
		marker.setToTop();
		// Returning false leaves the map's default marker handling in place, which shows the info
		// window.
		return false;
	}

	private OnLocationChangedListener locationChangedListener;

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes reach the map's own-location layer only while it is activated; the icon is then
		// aligned with the camera bearing.
		if (locationChangedListener != null && location != null) {
			locationChangedListener.onLocationChanged(location);
			float bearing = map.getCameraPosition().bearing;
			map.setMyLocationRotateAngle(bearing);
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationChangedListener = listener;
		// A manager is created only when none exists, so repeated activate calls do not register
		// twice; updates come from the network provider every 15 000 ms or 10 metres.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 15 * 1000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		// Nulling the manager lets the next activate create a fresh one.
		locationManager = null;
	}

	private LocationManagerProxy locationManager;

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	private SensorManager sensorManager;
	private Sensor sensor;
	private long lastSensorTime = 0;
	/**
	 * At most one heading update per 20 ms is applied.
	 */
	private final int sensorIntervalMs = 20;
	private float rotationAngle;

	/**
	 * Maps the display rotation to degrees added to the sensor heading; ROTATION_270 yields -90,
	 * the same direction as 270, and any other value yields 0.
	 */
	public static int getScreenRotationOnPhone(Context context) {
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			return 0;

		case Surface.ROTATION_90:
			return 90;

		case Surface.ROTATION_180:
			return 180;

		case Surface.ROTATION_270:
			return -90;
		}
		return 0;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Example: heading 350 on a screen rotated 90 degrees gives 440 % 360 = 80; heading 200
		// with no rotation stays 200 and wraps to -160.
		if ((System.currentTimeMillis() - lastSensorTime) >= sensorIntervalMs) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION:
				float degrees = event.values[0];

				// Add the screen rotation and wrap the heading into [-180, 180]
				degrees = (degrees + getScreenRotationOnPhone(this)) % 360;
				if (degrees > 180) {
					degrees = degrees - 360;
				} else if (degrees < -180) {
					degrees = degrees + 360;
				}
				// Changes under 3 degrees are ignored and do not reset the timer, which advances
				// only when the icon is actually turned.
				if (Math.abs(degrees - rotationAngle) < 3) {
					return;
				}
				rotationAngle = degrees;
				map.setMyLocationRotateAngle(-rotationAngle);
				lastSensorTime = System.currentTimeMillis();
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Pairs with unRegisterSensorListener in onPause; both use the sensor fetched in initMap, so
	 * initMap must run first.
	 */
	public void registerSensorListener() {
		sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void unRegisterSensorListener() {
		sensorManager.unregisterListener(this, sensor);
	}

}
