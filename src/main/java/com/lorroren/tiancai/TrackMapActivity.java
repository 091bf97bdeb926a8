/*
 * Shows one device's recorded track for a single day on an AMap map, with a discrete seek bar that
 * replays it by time of day. onCreate reads the id, name and date extras, builds the top bar and
 * date picker, and configures the map. Every onResume then calls loadTrackList, which draws one
 * marker per point and one polyline segment per consecutive pair, and sets the seek bar range.
 * Markers carry their minute of day as their object and polylines carry it as their z-index, so
 * the seek bar listener can hide everything later than the chosen minute. Picking another date
 * removes the overlays and reloads.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.TrackListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.AMapUtil;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener;

public class TrackMapActivity extends TopBannerActivity implements
		InfoWindowAdapter{

	@InjectView(R.id.seekBar)
	DiscreteSeekBar seekBar;
	@InjectView(R.id.mapView)
	MapView mMapView;
	@InjectView(R.id.imgZoomIn)
	ImageView imgZoomIn;
	@InjectView(R.id.imgZoomOut)
	ImageView imgZoomOut;
	/**
	 * Taken from mMapView once in initMap; loadTrackList calls map.clear(), so it relies on
	 * initMap having run in onCreate.
	 */
	AMap map;
	UiSettings uiSettings;
	
	String trackId;
	String trackName;
	
	/**
	 * Minute-of-day bounds of the seek bar: progress 0 stands for startMinutes, and the bar's max
	 * is endMinutes - startMinutes.
	 */
	int startMinutes;
	int endMinutes;
	/**
	 * False until an OnMapLoadedListener fires; the seek bar and the zoom buttons do nothing while
	 * it is false.
	 */
	boolean mapReady;
	
	/**
	 * Overlays of the current day in track order; the seek bar listener takes the last visible
	 * marker by this order.
	 */
	List<Marker> markers = new ArrayList<>();
	List<Polyline> polylines = new ArrayList<>();
	/**
	 * Day being shown; its date part feeds the title, the queryDate parameter and the extras
	 * passed to TrackListActivity.
	 */
	Calendar calendar = Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.track_map,
				R.string.safecloud_device_view_track_title);
		super.onCreate(savedInstanceState);
		
		// Injection has to come before showEmergencyPopup and initMap, because both use the
		// injected seekBar and mMapView.
		ButterKnife.inject(this);
		trackId = getIntent().getStringExtra("id");
		trackName=getIntent().getStringExtra("name");
		// calendar must hold the intent date before the picker and the title are built from it.
		Date date = Utils.getDate(getIntent().getStringExtra("date"));
		calendar.setTime(date);
		datePicker = DatePickerDialog.newInstance(this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), true);
		showEmergencyPopup();
		initMap(savedInstanceState);
		
	}

	@Override   
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The MapView is forwarded each lifecycle call, as the AMap map view requires.
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null)
			mMapView.onResume();
		// Reloads on every resume, so coming back to the screen redraws the current day from the
		// server.
		loadTrackList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null)
			mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null)
			mMapView.onDestroy();
	}
	// Minutes since midnight of the given time, 0 when empty
	private int shareTo(String time) {
		int minutes = 0;
		if (!TextUtils.isEmpty(time)) {
			String hour = Utils.getStringDate("HH", time);
			String minute = Utils.getStringDate("mm", time);
			// For a time whose hour reads "08" and minute reads "30", this gives 8*60+30 = 510.
			minutes = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
		}
		return minutes;
	}
	/**
	 * Sets up the top bar (a back button that finishes, a date title, and a schedule button that
	 * opens TrackListActivity) and the seek bar's label and progress handling.
	 */
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.return_icon);
		setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Date date = calendar.getTime();
		setTitle(Utils.getWeekOfDate(date)
				+ " " + Utils.getStringDate("MM-dd", date));
		setTitltClick();
		showRightButton();
		setRightButtonImage(R.drawable.schedule_icon);
		setRightClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the list for the same device and day, then finishes this activity instead
				// of keeping it under the list.
				Intent intent = new Intent(TrackMapActivity.this,
						TrackListActivity.class);

				intent.putExtra("id", trackId);
				intent.putExtra("name", trackName);
				intent.putExtra("date",
						Utils.getStringDate("yyyy-MM-dd HH:mm:ss",
								calendar.getTime()));
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		showTriangle();
		seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
			@Override
			public String transform(int value) {
				// Label example: startMinutes 480 and value 95 give 575 minutes, so h = 9 and 575
				// - 540 = 35, shown as "09:35".
				int time = startMinutes + value;
				int h = time / 60;
				return String.format("%02d:%02d", h, time - h * 60);
			}
		});
		seekBar.setOnProgressChangeListener(new OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value,
					boolean fromUser) {
				if (mapReady) {
					// Show only points up to the chosen time; the last shown one gets the info window
					Marker temp = null;
					for (Marker marker : markers) {
						// The object was set to the point's minute of day in loadTrackList; a
						// marker stays visible when that minute is at or before startMinutes +
						// value.
						if (((int) marker.getObject()) > startMinutes + value) {
							marker.setVisible(false);
						} else {
							marker.setVisible(true);
							temp = marker;
						}
					}
					// temp is the last visible marker in list order, and the camera recentres on
					// it at the current zoom. If every marker is later than the chosen minute, the
					// camera does not move.
					if (temp != null) {
						temp.showInfoWindow();
						float zoom = map.getCameraPosition().zoom;
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(temp.getPosition().latitude, temp.getPosition().longitude), zoom));
					}
					for (com.amap.api.maps.model.Polyline polyline : polylines) {
						// Each segment's z-index holds the minute of day of its later endpoint, so
						// segments follow the same cut-off as the markers.
						if (((int) polyline.getZIndex()) > startMinutes + value) {
							polyline.setVisible(false);
						} else {
							polyline.setVisible(true);
						}
					}
				}
			}
		});
	}
	
	private void initMap(Bundle savedInstanceState) {
		// The saved state is handed to the map view before the map is fetched; the null check
		// keeps the settings and listeners from being applied twice.
		mMapView.onCreate(savedInstanceState);
		if (map == null) {
			map = mMapView.getMap();
			uiSettings = map.getUiSettings();
			uiSettings.setScaleControlsEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setZoomPosition(0);
			map.setOnMarkerClickListener(new OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Returning false keeps the map's default marker-click handling in place.
					return false;
				}
			});
			map.setOnMapClickListener(new OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					// Tapping empty map closes any open info window.
					for(Marker marker : markers) {
						if(marker.isInfoWindowShown()) {
							marker.hideInfoWindow();
						}
					}
				}
			});
			map.setOnMapLoadedListener(new OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					// The first camera move goes to the stored last location at zoom 18;
					// loadTrackList may replace this listener before the map loads.
					mapReady=true;
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), 18));
				}
			});
			map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChangeFinish(
						CameraPosition cameraPosition) {
					// Disables the button whose direction is used up: at max zoom only zoom-out
					// stays enabled, and at min zoom only zoom-in does.
					if (cameraPosition.zoom == map.getMaxZoomLevel()) {
						imgZoomIn.setEnabled(false);
						imgZoomOut.setEnabled(true);
					} else if (cameraPosition.zoom == map.getMinZoomLevel()) {
						imgZoomIn.setEnabled(true);
						imgZoomOut.setEnabled(false);
					} else {
						imgZoomIn.setEnabled(true);
						imgZoomOut.setEnabled(true);
					}
				}
	
				@Override
				public void onCameraChange(CameraPosition arg0) {
				}
			});
			// The activity itself supplies info-window views through getInfoWindow.
			map.setInfoWindowAdapter(this);
		}
	}
	/**
	 * Requests the day's points for trackId, with queryDate as yyyy-MM-dd from calendar, and
	 * handles the APIResult by state. State 0 shows the message, 1 shows an error or forces a
	 * re-login, 2 with a non-empty result draws the track, and any other state shows the message.
	 */
	private void loadTrackList() {
		ApiParams apiParams = new ApiParams();
		apiParams.put("id", trackId);
		apiParams.put("queryDate",
				Utils.getStringDate("yyyy-MM-dd", calendar.getTime()));
		executeRequest("track/findHistoryTrackList.action", apiParams,
				2, new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult t) {
						if(t == null) {
							showInfoPopup(getString(R.string.no_result_try_again),
									null);
						} else {
							if (t.state == 0) {
								showInfoPopup(t.message, null);
							} else if (t.state == 1) {
								// Errors show only for requests sent after the last login. Code
								// 100 shows a password-changed notice, then after 2000 ms clears
								// the login data and opens LoginActivity.
								if (lastRequestTime > getMyLoginTime()) {
									if (t.code == 100) {
										showInfoPopup(getString(R.string.tip_password_changed), null);
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												MainActivity.clearLoginInfo();
												Intent intent = new Intent(
														getApplication(),
														LoginActivity.class);
												startActivity(intent);
												finish();
											}
										}, 2000);
									} else {
										showInfoPopup(t.message, null);
									}
								}
							} else if (t.state == 2 && !TextUtils.isEmpty(t.result)) {
								SafeCloudApp.toast(t.message);
								// Old overlays are dropped from both lists and from the map before
								// drawing, so a reload does not stack tracks.
								polylines.clear();
								markers.clear();
								map.clear();
								List<TrackListItem> trackList = JSONArray
										.parseArray(t.result, TrackListItem.class);
								if (trackList == null || trackList.size() == 0) {
									// The empty-track message replaces "xx" with the string for
									// the user's own device when trackId is the logged-in user's
									// id, and with trackName otherwise.
									if(trackId.equals(getMyInfo().getId())) {
										showInfoPopup(
												getString(R.string.tip_device_no_track).replace("xx",
														getString(R.string.itself)),
												null);
									} else {
										showInfoPopup(
												getString(R.string.tip_device_no_track).replace("xx",
														trackName),
												null);
									}
								} else {
									// preLatLng is read only for i > 0, by which point it holds
									// the previous converted point.
									LatLng preLatLng = new LatLng(0, 0);
									LatLng currentLatLng = null;
									// min and max form the bounding box, seeded with the first
									// converted point and widened only by later points.
									LatLng currentLatLngGPS = Utils.wgs84ToGcj02(new LatLng(trackList.get(0).getILat(),trackList.get(0).getILon()));
									LatLonPoint min = new LatLonPoint(currentLatLngGPS.latitude, currentLatLngGPS.longitude);
									LatLonPoint max = new LatLonPoint(currentLatLngGPS.latitude, currentLatLngGPS.longitude);
									for (int i = 0; i < trackList.size(); i++) {
										
										currentLatLngGPS = Utils.wgs84ToGcj02(new LatLng(trackList.get(i).getILat(),trackList.get(i).getILon()));
										String location = "";
										String time = "";
										// With a road name, the title comes from
										// Utils.getLocation; without one, the title stays "". The
										// snippet is "start-end" in HH:mm when both times exist,
										// and the receive time otherwise.
										if (!TextUtils.isEmpty(trackList.get(i).getCRoad())) {
											TrackListItem trackItem = trackList.get(i);
											if (TextUtils.isEmpty(trackItem.getStartTime())
													|| TextUtils.isEmpty(trackItem.getEndTime())) {
												time = Utils.getStringDate("HH:mm",trackItem.getDRcvTime());
											} else {
												time = Utils.getStringDate("HH:mm",trackItem.getStartTime())
														+ "-"
														+ Utils.getStringDate("HH:mm",trackItem.getEndTime());
											}
											location = Utils.getLocation(
													trackList.get(i).getCRoad(),
													currentLatLngGPS);
										} else {
											if (TextUtils.isEmpty(trackList.get(i).getStartTime())
													|| TextUtils.isEmpty(trackList.get(i).getEndTime())) {
												time = Utils.getStringDate("HH:mm",trackList.get(i).getDRcvTime());
											} else {
												time = Utils.getStringDate("HH:mm",trackList.get(i).getStartTime())
														+ "-"
														+ Utils.getStringDate("HH:mm",trackList.get(i).getEndTime());
											}
										}
										
										Marker marker = null;
										// A null angle draws a plain circle; otherwise an arrow is
										// drawn and rotated by 180 minus the angle, so an angle of
										// "30" gives 150.
										if (trackList.get(i).getAngle() == null) {
											marker = map.addMarker(new MarkerOptions()
													.anchor(0.5f,0.5f)
													.icon(BitmapDescriptorFactory
															.fromResource(R.drawable.blue_small_circle))
													.snippet(time)
													.title(location)
													.position(new LatLng(
															currentLatLngGPS.latitude,
															currentLatLngGPS.longitude))
													.draggable(false));
										} else {
											marker = map.addMarker(new MarkerOptions()
													.anchor(0.5f,0.5f)
													.icon(BitmapDescriptorFactory
															.fromResource(R.drawable.blue_arrow))
													.snippet(time)
													.title(location)
													.position(new LatLng(
															currentLatLngGPS.latitude,
															currentLatLngGPS.longitude))
													.draggable(false));
											marker.setRotateAngle(180-Integer.parseInt(trackList.get(i).getAngle()));
										}
										// Stores the receive time as minute of day for the seek
										// bar listener; an empty receive time gives 0, which stays
										// visible at every position.
										marker.setObject(shareTo(trackList.get(i).getDRcvTime()));
										markers.add(marker);

										// Each segment joins this point to the previous one and
										// uses the current point's minute as its z-index.
										if (i > 0) {
											currentLatLng = new LatLng(
													currentLatLngGPS.latitude,
													currentLatLngGPS.longitude);

											com.amap.api.maps.model.Polyline polyline = map
													.addPolyline(
															new PolylineOptions()
																	.add(currentLatLng,
																			preLatLng)
																	.color(0xff11cffb)
																	.width(Utils.dp2px(TrackMapActivity.this, 6))
																	.zIndex(shareTo(trackList.get(i).getDRcvTime())));
											polylines.add(polyline);
											
											min.setLatitude(Math.min(min.getLatitude(),currentLatLngGPS.latitude));
											min.setLongitude(Math.min(min.getLongitude(),currentLatLngGPS.longitude));
											max.setLatitude(Math.max(max.getLatitude(),currentLatLngGPS.latitude));
											max.setLongitude(Math.max(max.getLongitude(),currentLatLngGPS.longitude));
										}
										// The camera is refit after every point. When the box is
										// flat in latitude or longitude, it zooms to max on min;
										// otherwise it fits the box with no padding. Before the
										// map loads, each pass replaces the map-loaded listener
										// instead; min and max are changed in place, so the last
										// listener sees the final box.
										if(mapReady){
											if (min.getLongitude() == max
													.getLongitude()
													|| min.getLatitude() == max
															.getLatitude()) {
												map.animateCamera(
														CameraUpdateFactory
																.newLatLngZoom(
																		AMapUtil.convertToLatLng(min),
																		map.getMaxZoomLevel()));
											} else {
												map.animateCamera(
														CameraUpdateFactory
																.newLatLngBounds(
																		new LatLngBounds(
																				AMapUtil.convertToLatLng(min),
																				AMapUtil.convertToLatLng(max)),0));
											}
										}else{
											if (min.getLongitude() == max
													.getLongitude()
													|| min.getLatitude() == max
															.getLatitude()) {
												map.setOnMapLoadedListener(new OnMapLoadedListener() {
													@Override
													public void onMapLoaded() {
														mapReady=true;
														map.animateCamera(
																CameraUpdateFactory
																		.newLatLngZoom(
																				AMapUtil.convertToLatLng(min),
																				map.getMaxZoomLevel()));
													}
												});
												
											} else {
												map.setOnMapLoadedListener(new OnMapLoadedListener() {
													@Override
													public void onMapLoaded() {
														mapReady=true;
														map.animateCamera(
																CameraUpdateFactory
																		.newLatLngBounds(
																				new LatLngBounds(
																						AMapUtil.convertToLatLng(min),
																						AMapUtil.convertToLatLng(max)),0));
													}
												});
											}
										}
										preLatLng = currentLatLngGPS;
									}
									// Seek bar range: one point uses its own start and end,
									// falling back to the receive time. Two points use the first
									// point's start and the second point's end. More points use
									// the first point's end and the last point's end.
									if (trackList.size() == 1) {
										startMinutes = shareTo(trackList.get(0).getStartTime() == null ? trackList.get(0).getDRcvTime():trackList.get(0).getStartTime());
										endMinutes = shareTo(trackList.get(0).getEndTime() == null ? trackList.get(0).getDRcvTime():trackList.get(0).getEndTime());
									} else if (trackList.size() == 2) {
										startMinutes = shareTo(trackList.get(0).getStartTime() == null ? trackList.get(0).getDRcvTime():trackList.get(0).getStartTime());
										endMinutes = shareTo(trackList.get(1).getEndTime() == null ? trackList.get(1).getDRcvTime():trackList.get(1).getEndTime());
									} else {
										startMinutes = shareTo(trackList.get(0).getEndTime() == null ? trackList.get(0).getDRcvTime():trackList.get(0).getEndTime());
										endMinutes = shareTo(trackList.get(trackList.size() - 1).getEndTime() == null ? trackList.get(trackList.size() - 1).getDRcvTime():trackList.get(trackList.size() - 1).getEndTime());
									}
									// Progress starts at max, so the whole day shows first; for
									// example, start 480 and end 1020 give a max of 540.
									seekBar.setMax(endMinutes - startMinutes);
									seekBar.setProgress(seekBar.getMax());
								}
							} else {
								showInfoPopup(t.message, null);
							}
						}
					}
				});
	}
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Builds the whole window from the marker's title (location) and snippet (time), which is
		// why getInfoContents can return null.
		View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.window_info_location,null);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		tvName.setText(marker.getTitle());
		TextView tvLocalTime = (TextView) view.findViewById(R.id.tvLocaltime);
		tvLocalTime.setText(marker.getSnippet());
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.location_change_date:
		case R.id.tv_title_layout:
			// The isAdded check stops a second tap from showing the picker again while it is open;
			// selectable years run from 1904 to the current year.
			if(!datePicker.isAdded()){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
				String year=sdf.format(new Date());
				datePicker.setYearRange(1904,Integer.parseInt(year));
				datePicker.show(getSupportFragmentManager(), "datepicker");
			}
			break;
		case R.id.imgZoomOut:
			if(mapReady){
				// Zoom buttons step one level around the current camera target, clamped to the
				// map's min or max, and only once the map has loaded.
				float zoom = map.getCameraPosition().zoom - 1;
				if (zoom < map.getMinZoomLevel())
					zoom = map.getMinZoomLevel();
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(map
						.getCameraPosition().target, zoom));
			}
			break;
		case R.id.imgZoomIn:
			if(mapReady){
				float zoom = map.getCameraPosition().zoom + 1;
				if (zoom > map.getMaxZoomLevel())
					zoom = map.getMaxZoomLevel();
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(map
						.getCameraPosition().target, zoom));
			}
			break;
		}
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
			int dayOfMonth) {
		super.onDateSet(dialog, year, monthOfYear, dayOfMonth);
		// monthOfYear is 0-based, so a value of 2 is written as "03".
		String queryDate = String.format("%04d-%02d-%02d", year,
				monthOfYear + 1, dayOfMonth);
		// Future dates are rejected: a day counts as future when its 00:00:01 is later than now.
		if (new Date().getTime() < Utils.getDate(queryDate+ " 00:00:01").getTime()) {
			showInfoPopup(getString(R.string.tip_query_day_after_today),
					null);
			return;
		}
		// calendar keeps the chosen day with the time 01:01:01; only its date parts are read
		// later.
		calendar.set(year, monthOfYear, dayOfMonth, 1, 1, 1);
		setTitle(Utils.getWeekOfDate(Utils.getDate(queryDate+ " 00:00:01"))
				+ " " + Utils.getStringDate("MM-dd", calendar.getTime()));
		// Overlays are removed from the map and from the lists before loadTrackList fetches the
		// new day.
		for (com.amap.api.maps.model.Polyline polyline : polylines) {
			polyline.remove();
		}
		polylines.clear();
		for(Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		loadTrackList();
	}
}
