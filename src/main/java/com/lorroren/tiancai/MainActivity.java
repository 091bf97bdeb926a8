/*
 * Runs the main map screen of a group-locating app: it shows the chosen group's members as AMap
 * markers, lists their avatars in a horizontal strip, and offers a group switcher, a radial menu,
 * a rescue toggle, routing and chat entry. Most passes start in refreshGroupData, which reloads
 * the cached group list and then selects the current group, redraws its target marker and fetches
 * its members. refreshMemberList rebuilds the shared static lists and starts the location and
 * alarm refreshers, whose results come back through handleLocations and handleAlarms to sort the
 * avatars and move the markers. A delayed handler message repeats the member refresh, and
 * onDestroy removes that message. Route requests go through AMapNavi, and the navMode field set
 * before each request decides what onCalculateRouteSuccess does with the result. The static fields
 * (current group, member, marker and id lists) are shared by every instance and by the static
 * helpers such as clearLoginInfo.
 */
package com.lorroren.tiancai;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorroren.tiancai.adapter.GroupListPopAdapter;
import com.lorroren.tiancai.adapter.HlvAvatarAdapter;
import com.lorroren.tiancai.bluetooth.BLEDeviceConnectService;
import com.lorroren.tiancai.bluetooth.BLEDeviceScanService;
import com.lorroren.tiancai.cache.AlarmRefresher;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.cache.LocationRefresher;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.location.LocationService;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.ActiveTrackItem;
import com.lorroren.tiancai.model.BackeyScanResult;
import com.lorroren.tiancai.model.CacheFriendListItem;
import com.lorroren.tiancai.model.CacheGroupMemberListItem;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.model.GroupMemberListItem;
import com.lorroren.tiancai.model.HuanXinAccount;
import com.lorroren.tiancai.model.HuanXinGroupAccount;
import com.lorroren.tiancai.model.MyLocation;
import com.lorroren.tiancai.sos.SOSService;
import com.lorroren.tiancai.ui.AvatarTransformer;
import com.lorroren.tiancai.ui.GetMarkerIcon;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.AMapUtil;
import com.lorroren.tiancai.utils.ActivityManager;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.RcvTimeComparator;
import com.lorroren.tiancai.utils.Utils;
import com.capricorn.ArcRayMenu;
import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import org.apache.http.Header;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the map, location, navigation, geocoder and sensor listener interfaces itself, so
 * initMap and activate register this activity directly with each of those services instead of
 * separate listener objects.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TopBannerActivity implements
		SensorEventListener, AMapLocationListener, AMap.InfoWindowAdapter,
		AMap.OnMarkerClickListener, LocationSource, AMapNaviListener,
		GeocodeSearch.OnGeocodeSearchListener {

	public static MyLocation myLocation = new MyLocation();

	public static String loginKey;

	private HlvAvatarAdapter avatarAdapter;
	private GroupListPopAdapter groupListAdapter;
	/**
	 * Static, so start() and the shortcut extra can set it before the activity exists; an empty or
	 * unknown id makes refreshCurrentGroup fall back to the first cached group.
	 */
	static String currentGroupId = "";
	/**
	 * The current group's target marker, the only one whose bundle has markerType 1; distance
	 * lines, route modes and fitMapToMarkers all check it for null and visibility before use.
	 */
	static Marker targetMarker;
	/**
	 * Set to null by clearLoginInfo, so code that can run after logout checks it before reading;
	 * refreshCurrentGroup always replaces it with a non-null item.
	 */
	static GroupListItem currentGroup = new GroupListItem();

	ArcRayMenu rayMenu;
	ImageView pinIcon;
	ToggleButton rescueToggle;

	private HashMap<String, List<Marker>> markerListCache = new HashMap<String, List<Marker>>();

	/**
	 * Backs the avatar adapter: index 0 is an empty entry for the user, members follow, and an
	 * empty add slot may sit at the end; onItemClickListener and sortMembersByOnline both depend
	 * on this layout.
	 */
	static List memberList = new ArrayList();
	/**
	 * Member markers only (markerType 0); each marker's object is a Bundle keyed by "id",
	 * "cGpsFlag", "dRcvTime", "avatar", "regType" and similar, read by the info window builders.
	 */
	static List markerList = new ArrayList();
	static List hxFriendList;
	static List hxGroupList;

	/**
	 * Cached user records for the current group's members; refreshGroupMembers replaces its
	 * contents, and names, avatars, regType and alarm state for the markers are copied from it.
	 */
	static List<CacheUserInfo> cacheUserInfoList = new ArrayList<CacheUserInfo>();
	/**
	 * Ids of the current group's members, rebuilt with cacheUserInfoList; updateMarkers removes
	 * any marker whose id is no longer in it.
	 */
	static List<String> groupMemberIds = new ArrayList<String>();
	private final int maxRetries = 20;
	PopupWindow groupPopup;
	/**
	 * Last compass bearing actually applied, kept in the range -180 to 180 degrees so
	 * onSensorChanged can skip changes under 3 degrees.
	 */
	private float lastBearing;
	private SensorManager sensorManager;
	private Sensor compassSensor;
	/**
	 * Time of the last back press that showed the exit hint; a second press within 2000 ms exits.
	 */
	private long lastBackPressTime;
	/**
	 * Time of the last applied compass update; onSensorChanged ignores events that arrive within
	 * 20 ms of it.
	 */
	private long lastSensorTime = 0L;
	ImageView leftButton2;
	/**
	 * When true, the next handleLocations call fits the camera to all markers and then clears it;
	 * set in onCreate, by the refresh menu item and by each handler refresh.
	 */
	boolean pendingFocus;
	// true once the map has finished loading
	boolean mapLoaded;
	TextView titleText3;
	ImageView triangleIcon;
	HListView avatarList;
	MapView mapView;
	ImageView messageIcon;
	ImageView rightIcon;
	// battery level icons, indexed by battery / 10
	protected int[] batteryIconIds = { R.drawable.ic_battery_0, R.drawable.ic_battery_10, R.drawable.ic_battery_20,
			R.drawable.ic_battery_30, R.drawable.ic_battery_40, R.drawable.ic_battery_50, R.drawable.ic_battery_60, R.drawable.ic_battery_70,
			R.drawable.ic_battery_80, R.drawable.ic_battery_90, R.drawable.ic_battery_100 };
	RelativeLayout bottomBar;
	LatLng currentLocation;

	private GeocodeSearch geocodeSearch = null;

	AMap aMap;
	/**
	 * The map's location callback, present only between activate and deactivate; onLocationChanged
	 * forwards fixes only while it is set.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	// 1: time to target for a member, 2 / 3: open navigation, 4 and others: none
	int navMode;
	/**
	 * Id of the member whose driving time to the target is being computed in navMode 1;
	 * onCalculateRouteSuccess writes the result into that member's marker bundle.
	 */
	private String navTargetId;

	private NewMessageBroadcastReceiver msgReceiver;
	/**
	 * Lets the version check run once per instance on the first onResume; it survives recreation
	 * through the saved state, which defaults it to false.
	 */
	private boolean shouldUpgrade = true;
	boolean inBackground = false;
	/**
	 * Both this flag and accountRemoved are written to the saved state; onCreate logs out when
	 * either comes back true.
	 */
	public boolean isConflict = false;
	private boolean accountRemoved = false;
	private LocationReceiver locationReceiver;
	/**
	 * Set when the user switches groups, so the next refreshMemberList invalidates the avatar
	 * adapter once and then clears the flag.
	 */
	boolean needsAdapterReset = false;
	/**
	 * When true, the next back key release only clears this flag and does nothing else.
	 */
	boolean backPending;

	/**
	 * Maps avatar positions onto actions: 0 is the user's own entry, the positions up to size - 2
	 * are members, and the last position is treated as the add slot.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (position == 0) {
				startActivity(new Intent(MainActivity.this,
						PersonalInfoActivity.class));
				if (targetMarker != null && targetMarker.isVisible()
						&& targetMarker.isInfoWindowShown()) {
					targetMarker.hideInfoWindow();
				}
			} else if (position < memberList.size() - 1) {
				// Finds the member's marker by the "id" stored in its bundle; a member that has no
				// marker yet (no location received) gets no info window and the camera does not
				// move.
				String guardianId = ((GroupMemberListItem) memberList
						.get(position)).getCGuardianId();
				for (Marker marker : (List<Marker>) markerList) {
					if (((Bundle) marker.getObject()).getString("id").equals(
							guardianId)) {
						marker.showInfoWindow();
						aMap.animateCamera(CameraUpdateFactory
								.changeLatLng(marker.getPosition()));
						break;
					}
				}
			} else {
				// A size of 2 or less means only the user's entry and the add slot exist, so the
				// click goes to the pin button (group switcher or add group) instead of device
				// binding.
				if (memberList.size() <= 2) {
					findViewById(R.id.pin_button).performClick();
				} else {
					startActivity(new Intent(MainActivity.this,
							AddDeviceMd5Activity.class));
				}
				if (targetMarker != null && targetMarker.isVisible()
						&& targetMarker.isInfoWindowShown()) {
					targetMarker.hideInfoWindow();
				}
			}
		}
	};
	/**
	 * Holds the activity through a WeakReference so that delayed messages in the queue do not keep
	 * a strong reference to it; refreshMemberList posts message 1 and onDestroy removes it.
	 */
	LocationRefreshHandler refreshHandler = new LocationRefreshHandler(
			new WeakReference<MainActivity>(this));

	private BroadcastReceiver ackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	private BroadcastReceiver cmdReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Reverse of getHXGroupId: scans the cached chat group accounts for the given chat group id
	 * and returns the app group id, or null when none matches.
	 */
	public static String getBackeyGroupId(String hxId) {
		for (HuanXinGroupAccount account : (List<HuanXinGroupAccount>) getHxGroupList()) {
			if (account.getEasemobGroupId().equals(hxId)) {
				return account.getId();
			}
		}
		return null;
	}

	// fetches the chat accounts of all group members, friends and myself
	private void loadFriendUsers() {
		// Collects every member id across all cached groups, then every friend id, adding each
		// only once so the request does not repeat ids.
		List<String> friendKeys = new ArrayList<String>();
		List<GroupListItem> cacheGroups = FileCache.getCacheGroupList();
		for (GroupListItem item : cacheGroups) {
			List<CacheGroupMemberListItem> groupMembers = FileCache
					.getCacheGroupMemberList(item.getId());
			for (CacheGroupMemberListItem member : groupMembers) {
				if (!friendKeys.contains(member.getId())) {
					friendKeys.add(member.getId());
				}
			}
		}

		List<CacheFriendListItem> friendList = FileCache.getCacheFriendList();
		for (CacheFriendListItem item : friendList) {
			if (!friendKeys.contains(item.getCFriendId())) {
				friendKeys.add(item.getCFriendId());
			}
		}

		// Each id is followed by "|" and the user's own id is appended last, so the string ends
		// without a separator; for example members a and b plus own id c give "a|b|c".
		StringBuffer sb = new StringBuffer();
		for (String key : friendKeys) {
			sb.append(key);
			sb.append("|");
		}
		sb.append(getMyInfo().getId());
		ApiParams params = new ApiParams().with("ids", sb.toString());
		executeRequest("easemob/findEasemobUsers.action", params, -1,
				new ResponseListener() {
					@Override
					public void onSuccess(String response) {
						// Keeps the raw response in preferences so getHxFriendList can rebuild the
						// list after a restart, then registers the accounts as chat contacts; a
						// chat exception is only printed.
						PrefsUtils.put("cache_hx_friend_list", response);
						hxFriendList = JSONArray.parseArray(response,
								HuanXinAccount.class);
						try {
							syncContacts();
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// fetches the chat groups of all cached groups
	final void loadEasemobGroups() {
		List<String> groupKeys = new ArrayList<String>();
		List<GroupListItem> cacheGroups = FileCache.getCacheGroupList();
		// Stopping here with no cached groups also keeps deleteCharAt below from running on an
		// empty buffer.
		if (cacheGroups.size() == 0) {
			return;
		}
		for (GroupListItem item : cacheGroups) {
			groupKeys.add(item.getId());
		}
		StringBuffer sb = new StringBuffer();
		for (String key : groupKeys) {
			sb.append(key);
			sb.append("|");
		}
		// Drops the trailing separator, so groups g1 and g2 become "g1|g2".
		sb.deleteCharAt(sb.length() - 1);
		ApiParams params = new ApiParams().with("ids", sb.toString());
		executeRequest("easemob/findEasemobGroups.action", params, -1,
				new ResponseListener() {
					@Override
					public void onSuccess(String response) {
						// Stores the raw response for getHxGroupList, replaces the in-memory list,
						// and then asks the chat SDK for the user's groups.
						PrefsUtils.put("cache_hx_group_list", response);
						hxGroupList = JSONArray.parseArray(response,
								HuanXinGroupAccount.class);
						fetchGroupsFromServer();
					}
				});
	}

	/**
	 * Asks EMGroupManager for the joined groups asynchronously; both callbacks only hand a count
	 * or error text to L.i and keep nothing.
	 */
	final void fetchGroupsFromServer() {
		EMGroupManager.getInstance().asyncGetGroupsFromServer(
				new EMValueCallBack<List<EMGroup>>() {

					@Override
					public void onSuccess(List<EMGroup> value) {
						L.i("" + value.size());
					}

					@Override
					public void onError(int error, String errorMsg) {
						L.i("error:" + errorMsg);
					}

				});
	}

	/**
	 * Builds a chat contact for each cached user with a non-empty id; two records with the same id
	 * collapse into one entry because the map is keyed by username.
	 */
	final void syncContacts() throws EaseMobException {
		Map<String, User> userlist = new HashMap<String, User>();

		List<CacheUserInfo> allCacheUserInfoList = FileCache
				.getAllCacheUserInfoList();
		for (CacheUserInfo info : allCacheUserInfoList) {
			if (!TextUtils.isEmpty(info.getId())) {
				// The "hxid" prefix plus the lower-cased id is the same username form the chat
				// buttons use as "targetId", so contacts and conversations line up.
				String username = "hxid" + info.getId().toLowerCase();
				User user = new User();
				user.setUsername(username);
				user.setAvatar(info.getCAvatar());
				// setContactHeader() runs after setNick, so the header is taken from the nickname
				// when one is set, otherwise from the username.
				user.setNick(info.getFriendNickname());
				setContactHeader(username, user);
				userlist.put(username, user);
			}
		}

		// The same contact map goes to the application object and to the local UserDao store, then
		// the group list is fetched from the server in this same call.
		SafeCloudApp.getInstance().setContactList(userlist);
		UserDao dao = new UserDao(mContext);
		dao.saveContactList(new ArrayList<User>(userlist.values()));

		EMGroupManager.getInstance().getGroupsFromServer();
	}

	/**
	 * Starts the scan service at once on API 18 and above and schedules the repeating connect
	 * service 10 seconds later; scheduleBleConnect repeats the API and adapter checks itself.
	 */
	private void startBleScan() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scheduleBleConnect();
			}
		}, 10000L);
		L.i("ffei", "startBLEScan");
		if (Build.VERSION.SDK_INT >= 18) {
			startService(new Intent(this, BLEDeviceScanService.class));
		}
	}

	// repeats the BLE connect service every 15 seconds
	final void scheduleBleConnect() {
		L.i("ffei", "startBLEScan");
		// Schedules nothing when the adapter is off or the API level is below 18.
		if (BluetoothAdapter.getDefaultAdapter().isEnabled()
				&& Build.VERSION.SDK_INT >= 18) {
			AlarmManager bleAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// PendingIntent.getService with request code 0 and no flags returns a matching intent
			// each time, so the cancel just before setRepeating replaces any earlier schedule
			// instead of adding a second one.
			PendingIntent pi = PendingIntent.getService(this, 0, new Intent(
					this, BLEDeviceConnectService.class), 0);
			bleAlarmManager.cancel(pi);
			bleAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis(), 15000L, pi);
		}
	}

	/**
	 * Builds the info window for the target marker; it shows name, address and straight-line
	 * distance, and wires the route and call-for-help buttons.
	 */
	private View createTargetInfoView(Marker marker) {
		View view;
		// getIsMine() equal to 1 selects the full layout; any other value uses the single-choice
		// layout and hides the call-for-help button below.
		if (currentGroup.getIsMine() != 1) {
			view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
					R.layout.component_amap_single_choice_tagpopinfo, null);
		} else {
			view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
					R.layout.component_amap_tagpopinfo, null);
		}

		TextView groupName = (TextView) view.findViewById(R.id.group_name);
		TextView groupStreet = (TextView) view
				.findViewById(R.id.group_location);
		TextView distance = (TextView) view
				.findViewById(R.id.member_starts_distance);
		TextView metre = (TextView) view.findViewById(R.id.member_starts_metre);
		TextView time = (TextView) view.findViewById(R.id.member_time);
		ImageView redSign = (ImageView) view.findViewById(R.id.red_sign);
		ImageView iconSign = (ImageView) view.findViewById(R.id.icon_sign);
		LinearLayout startNavi = (LinearLayout) view
				.findViewById(R.id.make_route);
		LinearLayout navi = (LinearLayout) view
				.findViewById(R.id.call_for_help);
		if (currentGroup.getIsMine() != 1) {
			navi.setVisibility(View.GONE);
		} else {
			navi.setVisibility(View.VISIBLE);
		}
		LatLng currentLocation;
		// Uses the saved last location from preferences when the map has no fix yet, so a distance
		// can still be shown.
		if (aMap.getMyLocation() == null) {
			currentLocation = PrefsUtils.getMyLastLocation();
		} else {
			currentLocation = new LatLng(aMap.getMyLocation().getLatitude(),
					aMap.getMyLocation().getLongitude());
		}
		final LatLng targetLatLng = marker.getPosition();
		groupName.setText(marker.getTitle());

		String snippet = marker.getSnippet();
		final String address = Utils.getLocation(snippet, marker.getPosition());
		groupStreet.setText(address);
		// Distance is truncated to whole metres; under 1000 it shows metres, under 20000 one
		// truncated decimal of kilometres (12345 gives 12 and 345 / 100 = 3, so "12.3"), and from
		// 20000 whole kilometres (25678 gives "25").
		int dis = (int) AMapUtils
				.calculateLineDistance(currentLocation, targetLatLng);
		if (dis < 1000) {
			distance.setText("" + dis);
			metre.setText(R.string.meter);
		} else if (dis < 20000) {
			distance.setText(dis / 1000 + "." + dis % 1000 / 100);
			metre.setText(R.string.kilometer);
		} else {
			distance.setText("" + dis / 1000);
			metre.setText(R.string.kilometer);
		}

		iconSign.setVisibility(View.GONE);

		// Mode 2 makes onCalculateRouteSuccess start turn-by-turn navigation only when the route's
		// end latitude equals the target marker's latitude.
		startNavi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LatLng myLocation;
				if (aMap.getMyLocation() == null) {
					myLocation = PrefsUtils.getMyLastLocation();
				} else {
					myLocation = new LatLng(aMap.getMyLocation()
							.getLatitude(), aMap.getMyLocation()
							.getLongitude());
				}
				navMode = 2;
				calculateNaviRoute(myLocation.latitude, myLocation.longitude,
						targetLatLng.latitude, targetLatLng.longitude);
			}

		});
		// Passes the displayed address and the start and end coordinates to NaviCalcActivity as
		// extras.
		navi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,
						NaviCalcActivity.class);
				i.putExtra("address", address);
				i.putExtra("startLat", currentLocation.latitude).putExtra("startLng", currentLocation.longitude);
				i.putExtra("endLat", targetLatLng.latitude).putExtra("endLng", targetLatLng.longitude);
				startActivity(i);
			}
		});

		return view;
	}

	// calculates a driving route between two points
	void calculateNaviRoute(double dragLat, double dragLon,
			double targetLat, double targetLon) {
		NaviLatLng mNaviStart = new NaviLatLng(dragLat, dragLon);
		NaviLatLng mNaviEnd = new NaviLatLng(targetLat, targetLon);
		ArrayList<NaviLatLng> startList = new ArrayList<NaviLatLng>();
		ArrayList<NaviLatLng> endList = new ArrayList<NaviLatLng>();
		startList.add(mNaviStart);
		endList.add(mNaviEnd);
		// No waypoints are passed; the result arrives asynchronously in onCalculateRouteSuccess or
		// onCalculateRouteFailure, which read navMode as it stands when they run.
		AMapNavi.getInstance(this).calculateDriveRoute(startList,
				endList, null, AMapNavi.DrivingDefault);

		// Each route callback path that follows a request from here hides this progress popup.
		showProgressPopup();
	}

	/**
	 * A rescue type of 1 leaves the toggle unchecked and any other value checks it; the checked
	 * state is copied to SafeCloudApp.emerStateChecked, which initMenu reads when it decides
	 * whether to add item 5.
	 */
	private void setRescueToggle(int rescueType) {
		L.i("state===" + rescueType);
		if (rescueType == 1) {
			rescueToggle.setChecked(false);
		} else {
			rescueToggle.setChecked(true);
		}
		SafeCloudApp.emerStateChecked = rescueToggle.isChecked();
	}

	/**
	 * Needs mapView to be set, because the map comes from it; the saved state is forwarded so the
	 * MapView can restore itself.
	 */
	private void initMap(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// This load listener only sets mapLoaded; fitMapToMarkers may later replace it with its
		// own listener that also sets the flag.
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				mapLoaded = true;
			}
		});
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		aMap.setInfoWindowAdapter(this);
		// Hides the first info window found open; setting i to size ends the loop after that one.
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Takes the size once before looping.
				int size = markerList.size();
				for (int i = 0; i < size; i++) {
					Marker marker = (Marker) markerList.get(i);
					if (marker.isInfoWindowShown()) {
						marker.hideInfoWindow();
						i = size;
					}
				}
			}
		});
		aMap.setOnMarkerClickListener(this);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.my_location));
		myLocationStyle.strokeColor(getResources().getColor(R.color.map_location_bord_green));
		myLocationStyle.radiusFillColor(getResources().getColor(R.color.map_location_bg_green));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);

		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		// The orientation sensor is only looked up here; registerSensorListener and
		// unRegisterSensorListener attach and detach it.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	/**
	 * A true argument uses SafeCloudApp.getUpdateTime() and false uses getBaseUpdateTime(), both
	 * passed on to startLocationAlarm.
	 */
	private void scheduleAlarm(boolean isUpdate) {
		L.i("doAlarm-" + isUpdate);
		if (isUpdate) {
			startLocationAlarm(SafeCloudApp.getUpdateTime());
		} else {
			startLocationAlarm(SafeCloudApp.getBaseUpdateTime());
		}
	}

	/**
	 * Builds the info window for a friend or device marker from the bundle that updateMarkers
	 * stored on it; the layout adds chat and detail buttons and a distance-to-target line.
	 */
	private View createMemberInfoView(Marker marker) {
		View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
				R.layout.component_amap_friend_popinfo, null);
		TextView nick = (TextView) view.findViewById(R.id.group_name);
		TextView mAddress = (TextView) view.findViewById(R.id.group_location);
		TextView startsDistance = (TextView) view
				.findViewById(R.id.member_starts_distance);
		TextView startsUnit = (TextView) view
				.findViewById(R.id.member_starts_metre);
		TextView time = (TextView) view.findViewById(R.id.member_time);
		ImageView redSign = (ImageView) view.findViewById(R.id.red_sign);
		ImageView iconSign = (ImageView) view.findViewById(R.id.icon_sign);
		LinearLayout openChat = (LinearLayout) view.findViewById(R.id.ll_street_view);
		LinearLayout startNavi = (LinearLayout) view
				.findViewById(R.id.make_route);
		LinearLayout navi = (LinearLayout) view
				.findViewById(R.id.call_for_help);
		TextView metreToOffice = (TextView) view.findViewById(R.id.metreTooffice);
		ImageView battery = (ImageView) view.findViewById(R.id.battery);

		// The bundle must carry "id", "regType" and "cGpsFlag"; a missing "iBattery" is read as
		// 100.
		Bundle bundle = (Bundle) marker.getObject();
		final int regType = bundle.getInt("regType");
		final String friendId = bundle.getString("id");
		bundle.getString("dRcvTime");
		String targetNick = bundle.getString("cNickName");
		String cName = bundle.getString("cName");
		if (TextUtils.isEmpty(targetNick)) {
		}
		String createTime = Utils.getStringDate("MM-dd HH:mm:ss",
				bundle.getString("dRcvTime"));
		String timeToTag = bundle.getString("timeToTag");
		String isNew = bundle.getString("alarmType");
		String cGpsFlag = bundle.getString("cGpsFlag");
		int iBattery = bundle.getInt("iBattery", 100);
		bundle.getString("cTel");
		// The red sign shows whenever "alarmType" is non-empty; handleAlarms and updateMarkers
		// keep that value current.
		if (TextUtils.isEmpty(isNew)) {
			redSign.setVisibility(View.GONE);
		} else {
			redSign.setVisibility(View.VISIBLE);
		}
		LatLng currentLocation;
		if (aMap.getMyLocation() == null) {
			currentLocation = PrefsUtils.getMyLastLocation();
		} else {
			currentLocation = new LatLng(aMap.getMyLocation().getLatitude(),
					aMap.getMyLocation().getLongitude());
		}
		final LatLng targetLatLng = marker.getPosition();

		// For regType 5 the battery and location-flag images are hidden; for any other value
		// iconSign gets the battery image and the view named battery gets the flag image.
		if (regType == 5) {
			iconSign.setVisibility(View.GONE);
			battery.setVisibility(View.GONE);
		} else {
			iconSign.setVisibility(View.VISIBLE);
			// Battery percent divided by 10 picks the image, so 73 gives index 7 and the default
			// of 100 gives index 10.
			iconSign.setImageResource(batteryIconIds[iBattery / 10]);
			battery.setVisibility(View.VISIBLE);
			if (cGpsFlag.equals("A")) {
				battery.setImageResource(R.drawable.ic_locate_flag_a);
			} else if (cGpsFlag.equals("G")) {
				battery.setImageResource(R.drawable.ic_locate_flag_g);
			} else {
				battery.setImageResource(R.drawable.ic_locate_flag_other);
			}
		}

		// Prefers "cName", which updateMarkers fills with the group nickname or the name, and
		// falls back to "cNickName".
		nick.setText(TextUtils.isEmpty(cName) ? targetNick : cName);
		mAddress.setText(marker.getSnippet());
		int dis = (int) AMapUtils.calculateLineDistance(currentLocation,
				targetLatLng);
		if (dis < 1000) {
			startsDistance.setText("" + dis);
			startsUnit.setText(R.string.meter);
		} else if (dis < 20000) {
			startsDistance.setText(dis / 1000 + "." + dis % 1000 / 100);
			startsUnit.setText(R.string.kilometer);
		} else {
			startsDistance.setText("" + dis / 1000);
			startsUnit.setText(R.string.kilometer);
		}
		// The distance-to-target line appears only while a visible target exists; it uses the same
		// metre/kilometre steps as above and appends "timeToTag" once onCalculateRouteSuccess has
		// stored it.
		if (targetMarker != null && targetMarker.isVisible()) {
			int targetDistance = (int) AMapUtils.calculateLineDistance(
					targetMarker.getPosition(), targetLatLng);
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.distance_to_tag));
			if (targetDistance < 1000) {
				sb.append(targetDistance + getString(R.string.meter));
			} else if (targetDistance < 20000) {
				sb.append(targetDistance / 1000 + "." + targetDistance % 1000 / 100
						+ getString(R.string.kilometer));
			} else {
				sb.append(targetDistance / 1000 + getString(R.string.kilometer));
			}
			if (TextUtils.isEmpty(timeToTag)) {
				metreToOffice.setText(sb.toString());
			} else {
				metreToOffice.setText(sb.toString() + timeToTag);
			}
		} else {
			metreToOffice.setVisibility(View.GONE);
		}

		// Mode 3 makes onCalculateRouteSuccess start navigation only when the route's end latitude
		// differs from the target marker's, the reverse of mode 2.
		startNavi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LatLng myLocation;
				if (aMap.getMyLocation() == null) {
					myLocation = PrefsUtils.getMyLastLocation();
				} else {
					myLocation = new LatLng(aMap.getMyLocation()
							.getLatitude(), aMap.getMyLocation()
							.getLongitude());
				}
				navMode = 3;
				calculateNaviRoute(myLocation.latitude,
						myLocation.longitude, targetLatLng.latitude,
						targetLatLng.longitude);
			}
		});
		// regType 5 opens AppDetailActivity and any other value opens DeviceDetailActivity, each
		// with the member id and regType as extras.
		navi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, regType == 5 ? AppDetailActivity.class
						: DeviceDetailActivity.class).putExtra("friendId",
						friendId).putExtra("regType", regType));
			}
		});
		// Opens a one-to-one conversation (chatType 1) using the same "hxid" plus lower-cased id
		// username that syncContacts registers.
		openChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,
						EaseConversationListActivity.class).putExtra(
						"targetId", "hxid" + friendId.toLowerCase()).putExtra(
						"chatType", 1));
			}

		});
		time.setText(createTime);
		return view;
	}

	// restarts the repeating location collection
	private void startLocationAlarm(int updateMin) {
		L.i("start alarm" + updateMin);
		// The argument is multiplied by 1000 for the alarm period, so it is taken as seconds: 60
		// gives a 60000 ms repeat.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancelling the app-wide collect PendingIntent first means there is only one repeating
		// schedule, with the new interval.
		alarmManager.cancel(SafeCloudApp.getInstance().getCollectSender());
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), updateMin * 1000, SafeCloudApp
						.getInstance().getCollectSender());
		// The same interval is passed to LocationService as the "interval" extra.
		startService(new Intent(this, LocationService.class).putExtra(
				"interval", updateMin));
	}

	/**
	 * Asks the cache to refresh one group's member list and rebuilds the member list from the
	 * answer.
	 */
	private void refreshGroupMembers(final String groupId) {
		SafeCloudApp.getmCache().refreshGroupMemberList(groupId,
				new CacheListener() {

					@Override
					public void afterGetData(BaseJson baseJson) {
						// Ignores a null result and any answer for a group that is no longer
						// current, so a slow reply after a group switch cannot overwrite the new
						// group's members.
						if (baseJson == null
								|| !groupId.equals(currentGroupId)) {
							return;
						}
						cacheUserInfoList.clear();
						cacheUserInfoList.addAll(baseJson
								.getBackeyDatas(CacheUserInfo.class));
						refreshMemberList();
					}
				});
	}

	/**
	 * Info window for a marker whose member is not a friend and has regType 5, as chosen by
	 * getInfoWindow; it has the same fields as the member window but no detail button, and its
	 * chat button is the ll_add view.
	 */
	private View createStrangerInfoView(Marker marker) {
		View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
				R.layout.component_amap_no_friend_popinfo, null);
		TextView nick = (TextView) view.findViewById(R.id.group_name);
		TextView mAddress = (TextView) view.findViewById(R.id.group_location);
		TextView startsDistance = (TextView) view
				.findViewById(R.id.member_starts_distance);
		TextView startsUnit = (TextView) view
				.findViewById(R.id.member_starts_metre);
		TextView time = (TextView) view.findViewById(R.id.member_time);
		ImageView redSign = (ImageView) view.findViewById(R.id.red_sign);
		ImageView iconSign = (ImageView) view.findViewById(R.id.icon_sign);
		LinearLayout startNavi = (LinearLayout) view
				.findViewById(R.id.make_route);
		LinearLayout openChat = (LinearLayout) view.findViewById(R.id.ll_add);
		TextView metreTooffice = (TextView) view.findViewById(R.id.metreTooffice);
		ImageView battery = (ImageView) view.findViewById(R.id.battery);
		Bundle bundle = (Bundle) marker.getObject();
		int regType = bundle.getInt("regType");
		final String friendId = bundle.getString("id");
		bundle.getString("dRcvTime");
		String targetNick = bundle.getString("cNickName");
		String cName = bundle.getString("cName");
		String createTime = Utils.getStringDate("MM-dd HH:mm:ss",
				bundle.getString("dRcvTime"));
		String timeToTag = bundle.getString("timeToTag");
		String isNew = bundle.getString("alarmType");
		String cGpsFlag = bundle.getString("cGpsFlag");
		int iBattery = bundle.getInt("iBattery", 100);
		if (TextUtils.isEmpty(isNew)) {
			redSign.setVisibility(View.GONE);
		} else {
			redSign.setVisibility(View.VISIBLE);
		}

		LatLng currentLocation;
		if (aMap.getMyLocation() == null) {
			currentLocation = PrefsUtils.getMyLastLocation();
		} else {
			currentLocation = new LatLng(aMap.getMyLocation().getLatitude(),
					aMap.getMyLocation().getLongitude());
		}
		final LatLng targetLatLng = marker.getPosition();
		// getInfoWindow only calls this for regType 5, so on that path the battery and flag images
		// stay hidden.
		if (regType == 5) {
			iconSign.setVisibility(View.GONE);
			battery.setVisibility(View.GONE);
		} else {
			iconSign.setVisibility(View.VISIBLE);
			battery.setVisibility(View.VISIBLE);
			iconSign.setImageResource(batteryIconIds[iBattery / 10]);
			if (cGpsFlag.equals("A")) {
				battery.setImageResource(R.drawable.ic_locate_flag_a);
			} else if (cGpsFlag.equals("G")) {
				battery.setImageResource(R.drawable.ic_locate_flag_g);
			} else {
				battery.setImageResource(R.drawable.ic_locate_flag_other);
			}
		}
		nick.setText((TextUtils.isEmpty(cName) ? targetNick : cName));
		mAddress.setText(marker.getSnippet());
		int dis = (int) AMapUtils.calculateLineDistance(currentLocation,
				targetLatLng);
		if (dis < 1000) {
			startsDistance.setText("" + dis);
			startsUnit.setText(R.string.meter);
		} else if (dis < 20000) {
			startsDistance.setText(dis / 1000 + "." + dis % 1000 / 100);
			startsUnit.setText(R.string.kilometer);
		} else {
			startsDistance.setText("" + dis / 1000);
			startsUnit.setText(R.string.kilometer);
		}
		if (targetMarker != null && targetMarker.isVisible()) {
			int targetDistance = (int) AMapUtils.calculateLineDistance(
					targetMarker.getPosition(), targetLatLng);
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.distance_to_tag));
			if (targetDistance < 1000) {
				sb.append(targetDistance + getString(R.string.meter));
			} else if (targetDistance < 20000) {
				sb.append(targetDistance / 1000 + "." + targetDistance % 1000 / 100
						+ getString(R.string.kilometer));
			} else {
				sb.append(targetDistance / 1000 + getString(R.string.kilometer));
			}
			if (TextUtils.isEmpty(timeToTag)) {
				metreTooffice.setText(sb.toString());
			} else {
				metreTooffice.setText(sb.toString() + timeToTag);
			}
		} else {
			metreTooffice.setVisibility(View.GONE);
		}

		startNavi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LatLng myLocation;
				if (aMap.getMyLocation() == null) {
					myLocation = PrefsUtils.getMyLastLocation();
				} else {
					myLocation = new LatLng(aMap.getMyLocation()
							.getLatitude(), aMap.getMyLocation()
							.getLongitude());
				}
				navMode = 3;
				calculateNaviRoute(myLocation.latitude,
						myLocation.longitude, targetLatLng.latitude,
						targetLatLng.longitude);
			}
		});
		openChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,
						EaseConversationListActivity.class).putExtra(
						"targetId", "hxid" + friendId.toLowerCase()).putExtra(
						"chatType", 1));
			}

		});
		time.setText(createTime);
		return view;
	}

	/**
	 * Sends the new rescue type for the current group; on success it stores the type locally, sets
	 * the toggle and reloads all group data.
	 */
	void updateRescueType(final int rescueType) {
		ApiParams params = new ApiParams();
		params.put("groupId", currentGroup.getId());
		params.put("rescueType", "" + rescueType);
		executeRequest("friendgroup/updateRescueType.action", params, 0,
				new ResponseListener() {
					@Override
					public void onSuccess(String response) {
						currentGroup.setIRescueType(rescueType);
						setRescueToggle(rescueType);
						refreshGroupData();
					}
				}, new ErrorListener() {
					@Override
					public void onError(String error) {
						SafeCloudApp.toast(R.string.network_error);
						// The toggle already changed when it was tapped, so on failure it is set
						// back to the type still stored on the group.
						setRescueToggle(currentGroup.getIRescueType());
					}
				});
	}

	/**
	 * Static so it can run without an instance; it clears preferences, app login data, the cache
	 * and the shared static lists, but leaves the markers to clearMarkers.
	 */
	public static void clearLoginInfo() {
		PrefsUtils.clearLoginInfo();
		SafeCloudApp.clearMyLoginInfo();
		SafeCloudApp.getmCache().clearCache();

		// After this, currentGroup is null until refreshCurrentGroup runs again.
		currentGroup = null;
		memberList.clear();
		cacheUserInfoList.clear();
		groupMemberIds.clear();
		MessageCenterActivity.unreadCounts = new HashMap<>();
	}

	// estimates the driving time from a member to the group target
	private void navigateToTarget(Marker marker) {
		// Runs only when a visible target exists and this marker has no stored "timeToTag", so
		// each marker bundle gets its driving time computed once; getInfoWindow calls this each
		// time a member window is built.
		if (targetMarker != null
				&& targetMarker.isVisible()
				&& TextUtils.isEmpty(((Bundle) marker.getObject())
						.getString("timeToTag"))) {
			// navMode and navTargetId are shared fields, so a later route request made before this
			// one finishes replaces them.
			navMode = 1;
			navTargetId = ((Bundle) marker.getObject()).getString("id");
			ArrayList<NaviLatLng> startList = new ArrayList<NaviLatLng>();
			ArrayList<NaviLatLng> endList = new ArrayList<NaviLatLng>();
			NaviLatLng mNaviStart = new NaviLatLng(
					marker.getPosition().latitude,
					marker.getPosition().longitude);
			endList.add(new NaviLatLng(
					targetMarker.getPosition().latitude,
					targetMarker.getPosition().longitude));
			startList.add(mNaviStart);
			AMapNavi.getInstance(this).calculateDriveRoute(
					startList, endList, null, AMapNavi.DrivingDefault);
		}
	}

	// order: me, editable devices (online, offline), boxes online,
	// others online, boxes offline, others offline
	private synchronized void sortMembersByOnline(List activeTrackItems) {
		// Buckets: selfBox for the user's own entry, friendOnline and friendOffline for editable
		// devices, and box or personal lists by regType 5 and online state.
		List boxOnline = new ArrayList();
		List personalOnline = new ArrayList();
		List boxOffline = new ArrayList();
		List personalOffline = new ArrayList();
		List friendOnline = new ArrayList();
		List friendOffline = new ArrayList();
		List selfBox = new ArrayList();
		for (Object object : memberList) {
			GroupMemberListItem load = (GroupMemberListItem) object;
			boolean hasCacheInfo = false;
			String guardianId = load.getCGuardianId();
			// Entries with an empty guardian id are skipped and never removed below, so they keep
			// their place in the list.
			if (TextUtils.isEmpty(guardianId)) {
				continue;
			}
			if (guardianId.equals(getMyInfo().getId())) {
				selfBox.add(load);
				continue;
			} else if (Utils.isDeviceEditable(guardianId)) {
				for (Object trackObject : activeTrackItems) {
					ActiveTrackItem trackItem = (ActiveTrackItem) trackObject;
					if (trackItem.getId().equals(guardianId)) {
						hasCacheInfo = true;
						load.setRcvTime(Utils
								.getDate(trackItem.getDRcvTime())
								.getTime());
						if (Utils
								.isOnline(trackItem.getDRcvTime())) {
							load.setOnLine(true);
							friendOnline.add(load);
						} else {
							load.setOnLine(false);
							friendOffline.add(load);
						}
						break;
					}
				}
				if (!hasCacheInfo) {
					load.setRcvTime(Long.MIN_VALUE);
					load.setOnLine(false);
					friendOffline.add(load);
				}
				continue;
			} else {
				for (Object trackObject : activeTrackItems) {
					ActiveTrackItem trackItem = (ActiveTrackItem) trackObject;
					if (trackItem.getId().equals(guardianId)) {
						hasCacheInfo = true;
						load.setRcvTime(Utils
								.getDate(trackItem.getDRcvTime())
								.getTime());
						if (Utils
								.isOnline(trackItem.getDRcvTime())) {
							load.setOnLine(true);
							if (load.getIRegType() == 5) {
								boxOnline.add(load);
							} else {
								personalOnline.add(load);
							}
						} else {
							load.setOnLine(false);
							if (load.getIRegType() == 5) {
								boxOffline.add(load);
							} else {
								personalOffline.add(load);
							}
						}
						break;
					}
				}
				if (!hasCacheInfo) {
					load.setOnLine(false);
					load.setRcvTime(Long.MIN_VALUE);
					if (load.getIRegType() == 5) {
						boxOffline.add(load);
					} else {
						personalOffline.add(load);
					}
				}
				continue;
			}
		}
		// Each bucket is copied into an array, sorted with RcvTimeComparator and copied back into
		// its list.
		GroupMemberListItem[] boxOnlineArray = new GroupMemberListItem[boxOnline
				.size()];
		for (int i = 0; i < boxOnline.size(); i++) {
			boxOnlineArray[i] = (GroupMemberListItem) boxOnline.get(i);
		}
		GroupMemberListItem[] personalOnlineArray = new GroupMemberListItem[personalOnline
				.size()];
		for (int i = 0; i < personalOnline.size(); i++) {
			personalOnlineArray[i] = (GroupMemberListItem) personalOnline
					.get(i);
		}
		GroupMemberListItem[] friendOnlineArray = new GroupMemberListItem[friendOnline
				.size()];
		for (int i = 0; i < friendOnline.size(); i++) {
			friendOnlineArray[i] = (GroupMemberListItem) friendOnline.get(i);
		}
		GroupMemberListItem[] boxOfflineArray = new GroupMemberListItem[boxOffline
				.size()];
		for (int i = 0; i < boxOffline.size(); i++) {
			boxOfflineArray[i] = (GroupMemberListItem) boxOffline.get(i);
		}
		GroupMemberListItem[] personalOfflineArray = new GroupMemberListItem[personalOffline
				.size()];
		for (int i = 0; i < personalOffline.size(); i++) {
			personalOfflineArray[i] = (GroupMemberListItem) personalOffline
					.get(i);
		}
		GroupMemberListItem[] friendOfflineArray = new GroupMemberListItem[friendOffline
				.size()];
		for (int i = 0; i < friendOffline.size(); i++) {
			friendOfflineArray[i] = (GroupMemberListItem) friendOffline.get(i);
		}
		Arrays.sort(boxOnlineArray, new RcvTimeComparator());
		Arrays.sort(personalOnlineArray, new RcvTimeComparator());
		Arrays.sort(friendOnlineArray, new RcvTimeComparator());
		Arrays.sort(boxOfflineArray, new RcvTimeComparator());
		Arrays.sort(personalOfflineArray, new RcvTimeComparator());
		Arrays.sort(friendOfflineArray, new RcvTimeComparator());

		boxOnline.clear();
		for (GroupMemberListItem load : boxOnlineArray) {
			boxOnline.add(load);
		}
		personalOnline.clear();
		for (GroupMemberListItem load : personalOnlineArray) {
			personalOnline.add(load);
		}
		friendOnline.clear();
		for (GroupMemberListItem load : friendOnlineArray) {
			friendOnline.add(load);
		}
		boxOffline.clear();
		for (GroupMemberListItem load : boxOfflineArray) {
			boxOffline.add(load);
		}
		personalOffline.clear();
		for (GroupMemberListItem load : personalOfflineArray) {
			personalOffline.add(load);
		}
		friendOffline.clear();
		for (GroupMemberListItem load : friendOfflineArray) {
			friendOffline.add(load);
		}

		// Removes every bucketed member and then inserts the buckets back in order, starting at
		// index 1 so the first entry stays first.
		memberList.removeAll(selfBox);
		memberList.removeAll(friendOnline);
		memberList.removeAll(friendOffline);
		memberList.removeAll(boxOnline);
		memberList.removeAll(personalOnline);
		memberList.removeAll(boxOffline);
		memberList.removeAll(personalOffline);
		// index 0 is the "me" entry, so everything is inserted after it
		memberList.addAll(1, selfBox);
		// Each insert index is 1 plus the sizes of the buckets already placed; with one own entry
		// and two online devices, friendOnline goes in at 2 and friendOffline at 4, and anything
		// after the removed members, such as the add slot, ends up last.
		memberList.addAll(selfBox.size() + 1, friendOnline);
		memberList.addAll(selfBox.size() + 1 + friendOnline.size(),
				friendOffline);
		memberList.addAll(selfBox.size() + 1 + friendOnline.size()
				+ friendOffline.size(), boxOnline);
		memberList.addAll(selfBox.size() + 1 + friendOnline.size()
				+ friendOffline.size() + boxOnline.size(), personalOnline);
		memberList.addAll(selfBox.size() + 1 + friendOnline.size()
				+ friendOffline.size() + boxOnline.size()
				+ personalOnline.size(), boxOffline);
		memberList.addAll(selfBox.size() + 1 + friendOnline.size()
				+ friendOffline.size() + boxOnline.size()
				+ personalOnline.size() + boxOffline.size(), personalOffline);
	}

	/**
	 * Holds both the instance lock and the class lock, the latter shared with getHxFriendList and
	 * getHxGroupList, while it changes markerList.
	 */
	private synchronized void updateMarkers(List activeTrackItems) {
		synchronized (MainActivity.class) {
			// An empty track list removes and destroys every member marker.
			if (activeTrackItems.size() == 0) {
				for (Marker marker : (List<Marker>) markerList) {
					if (marker.isInfoWindowShown()) {
						marker.hideInfoWindow();
					}
					marker.remove();
					marker.destroy();
				}
				markerList.clear();
				return;
			}
			// First pass: closes open info windows, keeps markers whose id is still in
			// groupMemberIds (noting those ids in existList), and removes the rest.
			List existList = new ArrayList();
			List removeList = new ArrayList();
			// drop markers of users that are no longer in the group
			for (Marker marker : (List<Marker>) markerList) {
				if (marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
				}
				Bundle bundle = (Bundle) marker.getObject();
				String markTargetId = bundle.getString("id");
				if (groupMemberIds.contains(markTargetId)) {
					existList.add(markTargetId);
					continue;
				}
				marker.remove();
				marker.destroy();
				removeList.add(marker);
			}
			// Second pass: refreshes each kept marker from the track item with the same id.
			markerList.removeAll(removeList);
			for (Marker marker : (List<Marker>) markerList) {
				Bundle bundle = (Bundle) marker.getObject();
				String markTargetId = bundle.getString("id");
				for (ActiveTrackItem activeTrackItem : (List<ActiveTrackItem>) activeTrackItems) {
					if (markTargetId.equals(activeTrackItem.getId())) {
						// Positions are converted with Utils.wgs84ToGcj02 before use, and the
						// converted values are what the bundle stores as "iLat" and "iLon".
						LatLng targetLatLng = Utils.wgs84ToGcj02(new LatLng(
								activeTrackItem.getILat(), activeTrackItem
										.getILon()));
						// True when the location flag changed; the avatar transformer takes the
						// flag, so a change forces the icon to be reloaded below.
						boolean rotate = !bundle.getString("cGpsFlag").equals(
								activeTrackItem.getCGpsFlag());
						bundle.putInt("btsNum", activeTrackItem.getBtsNum());
						bundle.putString("cGpsFlag",
								activeTrackItem.getCGpsFlag());
						bundle.putString("dRcvTime",
								activeTrackItem.getDRcvTime());
						bundle.putDouble("iLon", targetLatLng.longitude);
						bundle.putDouble("iLat", targetLatLng.latitude);
						bundle.putInt("iBattery", activeTrackItem.getIBattery());
						// If the id is not in cacheUserInfoList these defaults stay: regType 5,
						// empty title and no avatar, so no image is loaded.
						int regType = 5;
						String shortName = "";
						String avatar = "";
						boolean picChanged = false;

						for (CacheUserInfo cacheUserInfo : cacheUserInfoList) {
							if (cacheUserInfo.getId().equals(markTargetId)) {
								if (TextUtils.isEmpty(cacheUserInfo
										.getGroupNickname())) {
									shortName = cacheUserInfo.getCName();
								} else {
									shortName = cacheUserInfo.getGroupNickname();
								}
								bundle.putString("cName", shortName);
								bundle.putString(
										"alarmType",
										TextUtils.isEmpty(cacheUserInfo
												.getAlarmType()) ? ""
												: cacheUserInfo.getAlarmType());
								if (TextUtils.isEmpty(cacheUserInfo.getCAvatar())) {
									avatar = "";
								} else {
									avatar = cacheUserInfo.getCAvatar();
								}
								// Compares against the avatar stored earlier; the third pass
								// always stores "avatar" when it creates a marker.
								picChanged = !bundle.getString("avatar").equals(
										avatar);
								bundle.putString("avatar", avatar);
								regType = cacheUserInfo.getIRegType();
								bundle.putInt("regType", regType);
								break;
							}
						}
						marker.setTitle(shortName);
						marker.setSnippet(Utils.getLocation(
								activeTrackItem.getCRoad(), targetLatLng));
						marker.setObject(bundle);
						marker.setPosition(targetLatLng);
						// The user's own marker is kept in the list but hidden; the user appears
						// as the first avatar instead.
						if (markTargetId.equals(getMyInfo().getId())) {
							marker.setVisible(false);
						} else {
							marker.setVisible(true);
						}
						// Reloads the image only when there is an avatar and it has not been
						// marked loaded ("isAvatarLoaded" reads false when absent), the flag
						// changed, or the picture changed.
						if (!TextUtils.isEmpty(avatar)
								&& (!bundle.getBoolean("isAvatarLoaded", false)
										|| rotate || picChanged)) {
							// Requests an image sized to the default marker's intrinsic width.
							int viewSize = getResources()
									.getDrawable(R.drawable.ic_marker_other)
									.getIntrinsicWidth();
							// Online members use addLitSuffix and the three-argument transformer;
							// offline members use addLitGraySuffix and the transformer with false.
							if (Utils.isOnline(activeTrackItem.getDRcvTime())) {
								Picasso
										.with(this)
										.load(HomeClient
												.getImageUrl()
												+ Utils.addLitSuffix(avatar,
														viewSize, viewSize))
										.transform(
												new AvatarTransformer(this,
														regType, bundle
																.getString("cGpsFlag")))
										.into(
												new GetMarkerIcon(markTargetId,
														marker));
							} else {
								Picasso
										.with(this)
										.load(HomeClient
												.getImageUrl()
												+ Utils.addLitGraySuffix(avatar,
														viewSize, viewSize))
										.transform(
												new AvatarTransformer(this,
														regType, bundle
																.getString("cGpsFlag"),
														false))
										.into(
												new GetMarkerIcon(markTargetId,
														marker));
							}
						}
						break;
					}
				}
			}
			// add markers for members that have none yet
			for (ActiveTrackItem activeTrackItem : (List<ActiveTrackItem>) activeTrackItems) {
				String markTargetId = activeTrackItem.getId();
				if (!existList.contains(markTargetId)) {
					// Third pass: creates markers only for track items that have no marker yet,
					// have a receive time and belong to the current group.
					if (!TextUtils.isEmpty(activeTrackItem.getDRcvTime())
							&& groupMemberIds.contains(markTargetId)) {
						LatLng targetLatLng = Utils.wgs84ToGcj02(new LatLng(
								activeTrackItem.getILat(), activeTrackItem
										.getILon()));
						Bundle bundle = new Bundle();
						bundle.putInt("markerType", 0);
						bundle.putString("id", activeTrackItem.getId());
						bundle.putInt("btsNum", activeTrackItem.getBtsNum());
						bundle.putString("cGpsFlag",
								activeTrackItem.getCGpsFlag());
						bundle.putString("dRcvTime",
								activeTrackItem.getDRcvTime());
						bundle.putDouble("iLon", targetLatLng.longitude);
						bundle.putDouble("iLat", targetLatLng.latitude);
						bundle.putInt("iBattery", activeTrackItem.getIBattery());
						bundle.putBoolean("isOnline",
								Utils.isOnline(activeTrackItem.getDRcvTime()));
						boolean foundExist = false;
						String shortName = "";
						int regType = 5;
						String avatar = "";
						for (CacheUserInfo cacheUserInfo : cacheUserInfoList) {
							if (cacheUserInfo.getId().equals(markTargetId)) {
								if (TextUtils.isEmpty(cacheUserInfo
										.getGroupNickname())) {
									shortName = cacheUserInfo.getCName();
								} else {
									shortName = cacheUserInfo.getGroupNickname();
								}
								bundle.putString("cName", shortName);
								bundle.putString(
										"alarmType",
										TextUtils.isEmpty(cacheUserInfo
												.getAlarmType()) ? ""
												: cacheUserInfo.getAlarmType());
								regType = cacheUserInfo.getIRegType();
								bundle.putInt("regType", regType);
								if (TextUtils.isEmpty(cacheUserInfo.getCAvatar())) {
									avatar = "";
								} else {
									avatar = cacheUserInfo.getCAvatar();
								}
								bundle.putString("avatar", avatar);
								foundExist = true;
								break;
							}
						}
						// Returns from the whole method when the user is not in the cache, so the
						// remaining track items get no new markers until the next update.
						if (!foundExist) {
							L.i("CANT FIND " + shortName + " in cache");
							return;
						}
						String userId = activeTrackItem.getId();

						// The default icon is chosen by regType 5, then by flag "A", then the
						// general marker.
						Drawable drawable;
						if (regType == 5) {
							drawable = getResources().getDrawable(R.drawable.ic_marker_app_user);
						} else if (activeTrackItem.getCGpsFlag().equals("A")) {
							drawable = getResources().getDrawable(R.drawable.ic_marker_gps);
						} else {
							drawable = getResources().getDrawable(R.drawable.ic_marker_other);
						}
						// Width and height are clamped to at least 1 because Bitmap.createBitmap
						// rejects a zero size.
						int w = drawable.getIntrinsicWidth();
						w = w > 0 ? w : 1;
						int h = drawable.getIntrinsicHeight();
						h = h > 0 ? h : 1;

						Bitmap bitmap = Bitmap.createBitmap(w, h,
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						drawable.setBounds(0, 0, canvas.getWidth(),
								canvas.getHeight());
						drawable.draw(canvas);
						// Anchor (0.5, 1.0) puts the bottom centre of the icon on the position.
						MarkerOptions markerOptions = new MarkerOptions()
								.anchor(0.5f, 1.0f)
								.position(targetLatLng)
								.title(shortName)
								.snippet(
										Utils.getLocation(
												activeTrackItem.getCRoad(),
												targetLatLng))
								.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
								.draggable(false);

						Marker marker = aMap.addMarker(markerOptions);
						marker.setObject(bundle);
						markerList.add(marker);

						if (markTargetId.equals(getMyInfo().getId())) {
							marker.setVisible(false);
						} else {
							marker.setVisible(true);
						}
						// When there is an avatar, Picasso loads it asynchronously into a
						// GetMarkerIcon built with the user id and the new marker.
						if (!TextUtils.isEmpty(avatar)) {
							if (Utils.isOnline(activeTrackItem.getDRcvTime())) {
								Picasso
										.with(this)
										.load(HomeClient
												.getImageUrl()
												+ Utils.addLitSuffix(avatar,
														w, w))
										.transform(
												new AvatarTransformer(this,
														regType, bundle
																.getString("cGpsFlag")))
										.into(
												new GetMarkerIcon(userId,
														marker));
							} else {
								Picasso
										.with(this)
										.load(HomeClient
												.getImageUrl()
												+ Utils.addLitGraySuffix(avatar,
														w, w))
										.transform(
												new AvatarTransformer(this,
														regType, bundle
																.getString("cGpsFlag"),
														false))
										.into(
												new GetMarkerIcon(userId,
														marker));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Copies alarm types from the list onto matching markers; markers without a matching entry
	 * keep their old "alarmType", unlike handleAlarms, which clears cached users that are missing.
	 */
	private void updateMarkerAlarms(List<ALARM_INFO> umarkers) {
		if (umarkers.size() == 0) {
			return;
		}
		if (markerList.size() == 0) {
			return;
		}
		// Takes the first matching alarm per marker.
		for (Marker marker : (List<Marker>) markerList) {
			Bundle bundle = (Bundle) marker.getObject();
			String targetId = bundle.getString("id");
			for (ALARM_INFO info : umarkers) {
				if (targetId.equals(info.getUserId())) {
					bundle.putString("alarmType", info.getAlarmType());
					marker.setObject(bundle);
					break;
				}
			}
		}
	}

	private static class LocationRefreshHandler extends Handler {
		private WeakReference<MainActivity> that;

		private LocationRefreshHandler(WeakReference<MainActivity> that) {
			this.that = that;
		}

		@Override
		public void handleMessage(Message msg) {
			// Message 0 clears inBackground and redraws the avatars; any other message carries a
			// group id in obj, refreshes that group's members and asks for a camera fit.
			switch (msg.what) {
				case 0:
					that.get().inBackground = false;
					that.get().avatarAdapter.notifyDataSetChanged();
					break;
				default:
					String groupId = msg.obj.toString();
					that.get().refreshGroupMembers(groupId);
					that.get().pendingFocus = true;
					break;
			}
		}
	}

	/**
	 * Returns the chat group id for an app group id, or null; openGroupChat treats null as a sign
	 * to reload the chat groups.
	 */
	public static String getHXGroupId(String groupId) {
		for (HuanXinGroupAccount account : (List<HuanXinGroupAccount>) getHxGroupList()) {
			if (account.getId().equals(groupId)) {
				return account.getEasemobGroupId();
			}
		}
		return null;
	}

	/**
	 * Lazily fills the list from the preference cache under the class lock, checking again inside
	 * the lock, and uses an empty list when nothing is cached; loadFriendUsers replaces it
	 * directly.
	 */
	public static List getHxFriendList() {
		if (hxFriendList == null) {
			synchronized (MainActivity.class) {
				if (hxFriendList == null) {
					String cache = PrefsUtils.load("cache_hx_friend_list", null);
					if (TextUtils.isEmpty(cache)) {
						hxFriendList = new ArrayList();
					} else {
						hxFriendList = JSONArray.parseArray(cache,
								HuanXinAccount.class);
					}
				}
			}
		}
		return hxFriendList;
	}

	/**
	 * Same lazy load as getHxFriendList, but from "cache_hx_group_list".
	 */
	public static List<HuanXinGroupAccount> getHxGroupList() {
		if (hxGroupList == null) {
			synchronized (MainActivity.class) {
				if (hxGroupList == null) {
					String cache = PrefsUtils.load("cache_hx_group_list", null);
					if (TextUtils.isEmpty(cache)) {
						hxGroupList = new ArrayList();
					} else {
						hxGroupList = JSONArray.parseArray(cache,
								HuanXinGroupAccount.class);
					}
				}
			}
		}
		return hxGroupList;
	}

	/**
	 * Sets the shared current group before starting the activity, so refreshCurrentGroup selects
	 * that group.
	 */
	public static void start(Activity res, String groupId) {
		currentGroupId = groupId;
		res.startActivity(new Intent(res, MainActivity.class));
	}

	/**
	 * Icons and labels are paired by index; MenuClickListener gets the array index rather than the
	 * menu position, so the actions keep their meaning when item 5 is left out.
	 */
	private void initMenu() {
		int[] ITEM_DRAWABLES = { R.drawable.ic_menu_refresh, R.drawable.ic_menu_navigation, R.drawable.ic_menu_destination,
				R.drawable.ic_menu_checkin, R.drawable.ic_menu_share, R.drawable.ic_menu_sos };
		int[] ITEM_TEXT = { R.string.icon_menu_bind_device, R.string.icon_menu_add_friend, R.string.icon_menu_scan, R.string.icon_menu_checkin,
				R.string.icon_menu_detail, R.string.icon_menu_share };
		// Six entries, indexes 0 to 5.
		int itemsCount = ITEM_DRAWABLES.length;
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rayMenu.setOpenListener(new ArcRayMenu.OnOpenListener() {
			@Override
			public void onOpen(boolean isOpen) {
			}
		});

		for (int i = 0; i < itemsCount; i++) {
			// item 5 only in emergency state
			if (SafeCloudApp.emerStateChecked || i != 5) {
				View view = inflater.inflate(R.layout.item_arcray_menu, null);
				((ImageView) view.findViewById(R.id.item_image))
						.setImageResource(ITEM_DRAWABLES[i]);
				((TextView) view.findViewById(R.id.item_text))
						.setText(ITEM_TEXT[i]);
				rayMenu.addItem(view, new MenuClickListener(i));
			}
		}
	}

	/**
	 * The position is the index into initMenu's arrays, and each case below handles one of them.
	 */
	private class MenuClickListener implements View.OnClickListener {
		private int position;

		MenuClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (position) {
				// Refresh: requests a camera fit after the next location batch and reloads all
				// group data.
				case 0:
					pendingFocus = true;
					refreshGroupData();
					break;
				case 1:
					// Route from the user to the visible target in mode 2; nothing happens when
					// there is no visible target.
					if (targetMarker != null && targetMarker.isVisible()) {
						LatLng myLoc;
						if (aMap.getMyLocation() == null) {
							myLoc = PrefsUtils.getMyLastLocation();
						} else {
							myLoc = new LatLng(aMap.getMyLocation()
									.getLatitude(), aMap.getMyLocation()
									.getLongitude());
						}
						LatLng markerLocation = targetMarker.getPosition();
						navMode = 2;
						calculateNaviRoute(myLoc.latitude, myLoc.longitude,
								markerLocation.latitude,
								markerLocation.longitude);
					}
					break;
				// The picked address comes back as request 3 in onActivityResult, which saves it
				// as the group target.
				case 2:
					startActivityForResult(new Intent(MainActivity.this,
							PickAddrActivity.class), 3);
					break;
				case 3:
					// check in at my place for the current group (as the stale MenuClickListener$1 did)
					if (TextUtils.isEmpty(currentGroupId) || currentGroup == null) {
						showInfoPopup(getString(R.string.fencing_no_group), null);
						break;
					}
					// Uses the map's fix or else the saved location; the check-in screen gets the
					// group id as "userId", the group name, type "2", the coordinates and the
					// saved address or an empty string.
					LatLng here = aMap.getMyLocation() == null ? PrefsUtils.getMyLastLocation()
							: new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
					startActivity(new Intent(MainActivity.this, MicroPowerCheckInActivity.class).putExtra("userId", currentGroupId)
							.putExtra("name", currentGroup.getGroupName()).putExtra("type", "2").putExtra("latitude", here.latitude)
							.putExtra("longitude", here.longitude).putExtra("address", TextUtils.isEmpty(PrefsUtils.getAddress()) ? "" : PrefsUtils.getAddress()));
					break;
				case 4:
					shareGroup();
					break;
				// Only added to the menu while emerStateChecked was true in initMenu.
				case 5:
					startActivity(new Intent(MainActivity.this,
							com.lorroren.tiancai.sos.SOSActivity.class));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Removes a visible target marker and creates a new one from currentGroup; a group without
	 * target name, address or with a zero coordinate gets no target marker.
	 */
	final void refreshTargetMarker() {
		if (targetMarker != null && targetMarker.isVisible()) {
			if (targetMarker.isInfoWindowShown()) {
				targetMarker.hideInfoWindow();
			}
			targetMarker.setVisible(false);
			targetMarker.remove();
			targetMarker = null;
		}
		if (TextUtils.isEmpty(currentGroup.getTargetName())
				|| TextUtils.isEmpty(currentGroup.getCTargetAddress())
				|| currentGroup.getILon() == 0d
				|| currentGroup.getILat() == 0d) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("markerType", 1);
		// The stored target is converted with wgs84ToGcj02, the reverse of the gcj02ToWgs84
		// conversion that onActivityResult applies before uploading a picked target.
		LatLng targetLatLng = Utils.wgs84ToGcj02(new LatLng(currentGroup
				.getILat(), currentGroup.getILon()));
		Drawable drawable = getResources().getDrawable(R.drawable.ic_marker_target);
		int w = drawable.getIntrinsicWidth();
		w = w > 0 ? w : 1;
		int h = drawable.getIntrinsicHeight();
		h = h > 0 ? h : 1;

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		targetMarker = aMap.addMarker(new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.title(currentGroup.getTargetName())
				.snippet(currentGroup.getCTargetAddress()).anchor(0.5f, 1.0f)
				.position(targetLatLng).draggable(false));
		// markerType 1 in this bundle sends clicks and info windows to the target-specific code.
		targetMarker.setObject(bundle);
	}

	/**
	 * Picks the group to show, resets navMode and applies the group's title and rescue state.
	 */
	final void refreshCurrentGroup() {
		navMode = 0;
		currentGroup = new GroupListItem();
		List<GroupListItem> groupList = FileCache.getCacheGroupList();
		for (GroupListItem group : groupList) {
			// No break, so if several cached groups share the id the last one wins.
			if (group.getId().equals(currentGroupId)) {
				currentGroup = group;
			}
		}
		// Falls back to the first cached group, so the caller must make sure the cache is not
		// empty; refreshGroupData checks the size before calling.
		if (TextUtils.isEmpty(currentGroup.getId())) {
			currentGroup = (GroupListItem) FileCache.getCacheGroupList().get(0);
		}
		currentGroupId = currentGroup.getId();

		setTitle(currentGroup.getGroupName());
		avatarList.setVisibility(View.VISIBLE);
		setRescueToggle(currentGroup.getIRescueType());
		// Only the group's guardian can tap the rescue toggle.
		if (getMyInfo().getId().equals(currentGroup.getCGuardianId())) {
			rescueToggle.setClickable(true);
		} else {
			rescueToggle.setClickable(false);
		}
	}

	/**
	 * Wires the title bar, the avatar strip and the rescue toggle; the view fields must already be
	 * set.
	 */
	private void initViews() {
		leftButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current group id is also kept in preferences; the group page gets it as an extra.
				PrefsUtils.refresh("currentGroupId", currentGroupId);
				startActivity(new Intent(MainActivity.this,
						GroupDetailActivity.class).putExtra("groupId", currentGroupId)
						.putExtra("isGroupHost", Utils.isGroupHost(currentGroupId)));
			}
		});

		messageIcon.setVisibility(View.VISIBLE);
		messageIcon.setOnClickListener(this);
		findViewById(R.id.img_menu).setOnClickListener(new MainActivity$5(this));
		// Scanning a device, user or group QR comes back as request 1.
		rightIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MainActivity.this, ScanActivity.class)
						.putExtra("is_from_activity", true), 1);
			}
		});

		findViewById(R.id.pin_button).setOnClickListener(this);

		// Puts the user's empty entry at index 0 and the add slot at the end, the same shape
		// refreshMemberList builds, so item clicks work before the first refresh.
		GroupMemberListItem info = new GroupMemberListItem();
		GroupMemberListItem last = new GroupMemberListItem();
		memberList.add(0, info);
		memberList.add(last);
		avatarAdapter = new HlvAvatarAdapter(this, memberList);
		avatarList.setAdapter(avatarAdapter);
		avatarList.setChoiceMode(HListView.CHOICE_MODE_NONE);
		avatarList.setDividerWidth(0);
		// Returning true consumes long presses, so they do nothing and no item click follows.
		avatarList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						return true;
					}
				});

		avatarList.setOnItemClickListener(onItemClickListener);

		// The toggle has already flipped by the time this runs.
		rescueToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupListItem item = currentGroup;
				if (item == null) {
					return;
				}
				// Non-guardians are put back to the stored rescue type and nothing is sent.
				if (!getMyInfo().getId().equals(item.getCGuardianId())) {
					setRescueToggle(item.getIRescueType());
					return;
				}
				// Checked sends 2 (emergency) and unchecked sends 1, as the group page and the poller read it.
				updateRescueType(rescueToggle.isChecked() ? 2 : 1);
			}
		});
	}

	/**
	 * Cancels every notification this app posted and clears the stored emergency text; called on
	 * double-back exit.
	 */
	private void clearNotifications() {
		NotificationManager notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		SafeCloudApp.setEmergencyContent("");
	}

	/**
	 * Finishes this screen, tells the server, clears local login state and markers, logs out of
	 * chat, opens login and stops the push service.
	 */
	private void logout() {
		finish();
		// The phone number is read here, before clearLoginInfo below clears the user data; the
		// server's reply is ignored.
		ApiParams params = new ApiParams();
		params.put("loginname", getMyInfo().getCTel());
		params.put("loginType", "1");
		executeRequest("account/logout.action", params, 0,
				new ResponseListener() {
					@Override
					public void onSuccess(String response) {
					}
				});

		// After clearLoginInfo, currentGroup is null.
		clearLoginInfo();
		clearMarkers();
		logoutSdk();
		startActivity(new Intent(this, LoginActivity.class));
		PushManager.getInstance().stopService(getApplicationContext());
	}

	/**
	 * Opens the group conversation (chatType 2), or shows a hint when the current group has no
	 * members.
	 */
	final void openGroupChat() {
		Intent intents = new Intent(mContext, EaseConversationListActivity.class);
		if (currentGroup != null && currentGroup.getMemberNum() == 0) {
			showInfoPopup(getString(R.string.pls_add_group), null);
		} else {
			// When the chat group is unknown locally, loadEasemobGroups starts an asynchronous
			// reload, and the conversation screen is opened right away without waiting for it.
			if (getHXGroupId(currentGroupId) == null
					|| EMGroupManager.getInstance().getGroup(
							getHXGroupId(currentGroupId)) == null) {
				loadEasemobGroups();
			}
			startActivity(intents.putExtra("targetId",
					getHXGroupId(currentGroupId)).putExtra("chatType", 2));
		}
	}

	/**
	 * When connected, loads groups and conversations on a background thread and then fetches the
	 * accounts; otherwise fetches the accounts directly, and loadEasemobUsers logs in and calls
	 * this method again on success.
	 */
	private void resumeChat() {
		if (EMChatManager.getInstance().isConnected()) {
			new ResumeHxTask().execute();
		} else {
			loadEasemobUsers();
		}
	}

	/**
	 * Loads the chat groups and conversations off the main thread; onPostExecute then calls
	 * loadEasemobUsers, which skips the login because the client is connected and only refreshes.
	 */
	class ResumeHxTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			L.i("HX:" + "in resume login");
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Skips the follow-up when the screen is finishing or a conflict or account removal
			// was recorded.
			if (!isFinishing() && !isConflict && !accountRemoved) {
				loadEasemobUsers();
			}
		}
	}

	final void checkVersion() {
		RequestParams ajaxParams = new RequestParams();
		// A newer version is offered in a popup that opens UpgradeActivity.
		new AsyncHttpClient().get(HomeClient.getHttpVersionCheck(), ajaxParams, new MainActivity$11(this));
	}

	/**
	 * Registers the compass (onPause unregisters it), shows progress and reloads the group list;
	 * the callback hides progress first.
	 */
	final void refreshGroupData() {
		registerSensorListener();
		showProgressPopup();
		SafeCloudApp.getmCache().refreshGroupList(1, new CacheListener() {

			@Override
			public void afterGetData(BaseJson d) {
				hideProgressPopup();
				// Group selection, target and members are refreshed only when groups exist;
				// refreshAll runs in every case.
				if (FileCache.getCacheGroupList().size() != 0) {
					refreshCurrentGroup();
					refreshTargetMarker();
					refreshGroupMembers(currentGroupId);
				}
				refreshAll();
			}
		});
	}

	/**
	 * The response body is not read; the label is driven by the chat SDK's unread count.
	 */
	final void refreshUnreadMessages() {
		L.i("getNewMessageNum");
		executeRequest("message/findUnreadMessage.action", new ApiParams(), 0,
				new ResponseListener() {
					@Override
					public void onSuccess(String response) {
						updateUnreadLabel();
					}
				});
	}

	private void logoutSdk() {
		SafeCloudApp.getInstance().logout(null);
	}

	/**
	 * Clears the current group id and all member markers; the target marker is left in place.
	 */
	private void clearMarkers() {
		// Only the reference is dropped; the popup is not dismissed here.
		if (groupPopup != null) {
			groupPopup = null;
		}
		currentGroupId = "";
		for (Marker marker : (List<Marker>) markerList) {
			if (marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
			}
			marker.remove();
			marker.destroy();
		}
		markerList.clear();
	}

	/**
	 * Shows progress first and hides it on every path: missing group, success and error.
	 */
	final void shareGroup() {
		showProgressPopup();
		ApiParams params = new ApiParams();
		if (TextUtils.isEmpty(currentGroupId)) {
			showInfoPopup(getString(R.string.pls_add_friend_or_group), null);
			hideProgressPopup();
		} else {
			params.put("groupId", currentGroupId);
			// The subject is the group name plus a fixed string; the body combines the user's
			// name, today's date as yyyy-MM-dd, the group name and fixed strings, and the server
			// response is appended on success.
			final String title = currentGroup.getGroupName()
					+ getString(R.string.group_share);
			final String text = getMyInfo().getCName() + getString(R.string.at)
					+ Utils.getStringDate("yyyy-MM-dd", new Date())
					+ getString(R.string.jiang) + currentGroup.getGroupName()
					+ getString(R.string.share_group_body);
			executeRequest("friendgroup/groupShare.action", params, 0,
					new ResponseListener() {
						@Override
						public void onSuccess(String response) {
							hideProgressPopup();
							// Sends plain text through the system chooser so the user picks the
							// sharing app.
							Intent share = new Intent(Intent.ACTION_SEND)
									.setType("text/plain")
									.putExtra(Intent.EXTRA_SUBJECT, title)
									.putExtra(Intent.EXTRA_TEXT, text + response);
							startActivity(Intent.createChooser(share, title));
						}
					}, new ErrorListener() {
						@Override
						public void onError(String error) {
							hideProgressPopup();
						}
					});
		}
	}

	/**
	 * Shows a full-screen popup listing the cached groups, with the current one highlighted and an
	 * add-group button.
	 */
	private void showGroupSwitcher() {
		View parent = View.inflate(this, R.layout.popup_group_list, null);
		ListView groupList = (ListView) parent.findViewById(R.id.gp_listview);
		groupListAdapter = new GroupListPopAdapter(this,
				FileCache.getCacheGroupList());
		groupList.setAdapter(groupListAdapter);

		// Marks the first cached group whose id matches the current id.
		for (int position = 0; position < FileCache.getCacheGroupList()
				.size(); position++) {
			GroupListItem item = (GroupListItem) FileCache.getCacheGroupList()
					.get(position);
			if (item.getId().equals(currentGroupId)) {
				groupListAdapter.setSeleted(position);
				break;
			}
		}

		groupList.setDividerHeight(0);
		groupList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						GroupListItem item = (GroupListItem) FileCache
								.getCacheGroupList().get(position);
						// Tapping the current group only closes the popup; another group becomes
						// current, and the adapter is flagged for a one-time invalidate.
						if (!item.getId().equals(currentGroupId)) {
							currentGroupId = item.getId();
							needsAdapterReset = true;
							// This runs while currentGroup is still the old group;
							// refreshGroupData's callback calls refreshTargetMarker again after
							// refreshCurrentGroup, and that later call draws the new group's
							// target.
							refreshTargetMarker();
							refreshCurrentGroup();
							refreshGroupData();
							avatarAdapter.notifyDataSetChanged();
						}
						groupPopup.dismiss();
					}

				});
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				groupPopup.dismiss();
			}
		});
		parent.findViewById(R.id.plus_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(getMyInfo().getCName())) {
							showInfoPopup(getString(R.string.pls_complete_your_infomation), null);
						} else {
							startActivity(new Intent(MainActivity.this,
									AddGroupActivity.class));
						}
						groupPopup.dismiss();
					}

				});

		View subPop = parent.findViewById(R.id.sub_pop);
		subPop.setFocusable(true);
		subPop.setFocusableInTouchMode(true);
		subPop.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					groupPopup.dismiss();
					return true;
				}
				return false;
			}
		});
		// MATCH_PARENT for both dimensions, so the popup covers the whole screen below the
		// title.
		groupPopup = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		groupPopup.setAnimationStyle(R.style.groupPopupAnimation);
		groupPopup.setFocusable(true);
		groupPopup.setTouchable(true);
		groupPopup.setBackgroundDrawable(new PaintDrawable());
		groupPopup.setOutsideTouchable(false);
		// Drops down below the title view; the update and the arrow change are skipped while the
		// activity is finishing.
		groupPopup.showAsDropDown(findViewById(R.id.title));
		if (!isFinishing()) {
			groupPopup.update();
			showTriangle(R.drawable.triangle_up);
		}
		// Puts the arrow back whenever the popup closes, whether by selection, back key or tapping
		// the background.
		groupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				showTriangle(R.drawable.triangle_down);
			}

		});
	}

	// zooms the map so that all member markers and the target are visible
	final void fitMapToMarkers() {
		if (markerList.size() == 0) {
			return;
		}
		// Starts the bounds from the first marker; the hidden own marker is in markerList too, so
		// its position counts.
		Marker m = (Marker) markerList.get(0);
		double minLatitude = m.getPosition().latitude;
		double minLongitude = m.getPosition().longitude;
		double maxLatitude = m.getPosition().latitude;
		double maxLongitude = m.getPosition().longitude;

		for (Marker marker : (List<Marker>) markerList) {
			LatLng position = marker.getPosition();
			minLatitude = Math.min(minLatitude, position.latitude);
			maxLatitude = Math.max(maxLatitude, position.latitude);
			minLongitude = Math.min(minLongitude, position.longitude);
			maxLongitude = Math.max(maxLongitude, position.longitude);
		}
		// Adds the target only when it is visible.
		if (targetMarker != null && targetMarker.isVisible()) {
			LatLng position = targetMarker.getPosition();
			minLatitude = Math.min(minLatitude, position.latitude);
			maxLatitude = Math.max(maxLatitude, position.latitude);
			minLongitude = Math.min(minLongitude, position.longitude);
			maxLongitude = Math.max(maxLongitude, position.longitude);
		}
		// Equal minimum and maximum in either axis (one marker, for example) cannot form a bounds
		// box, so the camera zooms to level 18 on that point.
		if (minLatitude == maxLatitude || minLongitude == maxLongitude) {
			if (mapLoaded) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(minLatitude, minLongitude), 18f));
			} else {
				// Before the map has loaded, replaces the load listener with one that sets
				// mapLoaded and then moves the camera.
				final LatLng latLng = new LatLng(minLatitude, minLongitude);
				aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								latLng, 18f));
					}
				});
			}
		} else {
			final LatLng southwest = new LatLng(minLatitude, minLongitude);
			final LatLng northeast = new LatLng(maxLatitude, maxLongitude);
			if (mapLoaded) {
				// Fits the box with 100 px of padding.
				aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
						new LatLngBounds(southwest, northeast), 100));
			} else {
				aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
								new LatLngBounds(southwest, northeast), 100));
					}
				});
			}
		}
	}

	/**
	 * Rebuilds memberList and groupMemberIds from cacheUserInfoList, triggers the location and
	 * alarm refreshers and schedules the next refresh.
	 */
	final void refreshMemberList() {
		memberList.clear();
		groupMemberIds.clear();

		for (CacheUserInfo info : cacheUserInfoList) {
			GroupMemberListItem item = new GroupMemberListItem();
			item.setCGuardianId(info.getId());
			item.setCNickname(info.getGroupNickname());
			item.setCAvatar(info.getCAvatar());
			item.setIRegType(info.getIRegType());
			item.setIState(info.getIState());
			memberList.add(item);
			groupMemberIds.add(info.getId());
		}
		// first entry is me, the last one adds a member while there is room
		GroupMemberListItem info = new GroupMemberListItem();
		GroupMemberListItem last = new GroupMemberListItem();
		memberList.add(0, info);
		// The add slot appears only while the member count is below the group maximum; in a full
		// group the last avatar is a member.
		if (groupMemberIds.size() < SafeCloudApp.getGroupMaxMember()) {
			memberList.add(last);
		}
		// The members' positions and alarms reach handleLocations()/handleAlarms(); the next poll
		// comes after the flush time (the shorter one in emergency mode).
		new LocationRefresher().refreshLocationStatus(this, groupMemberIds);
		new AlarmRefresher().refreshAlarmStatus(this, groupMemberIds);
		// Removing any pending message first keeps a single refresh loop; each handled message
		// calls refreshGroupMembers, which comes back here and posts again.
		refreshHandler.removeMessages(1);
		// Delay in ms is the flush time in seconds times 1000, so a flush time of 30 gives 30000
		// ms.
		refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(1, currentGroupId), 1000L
				* (currentGroup != null && currentGroup.getIRescueType() == 2 ? SafeCloudApp.getFlushTime() : SafeCloudApp.getBaseFlushTime()));

		// The adapter's group type is updated on every rebuild; the invalidate runs once per group
		// switch.
		avatarAdapter.setGroupType(currentGroup);
		if (needsAdapterReset) {
			avatarAdapter.notifyDataSetInvalidated();
			needsAdapterReset = false;
		}
	}

	/**
	 * Fetches the user's own chat account, logs in when not yet connected and then refreshes
	 * contacts and groups.
	 */
	final void loadEasemobUsers() {
		executeRequest("easemob/findEasemobUsers.action",
				new ApiParams().with("ids", getMyInfo().getId()), -1,
				new ResponseListener() {
					@Override
					public void onSuccess(String response) {
						// The chat credentials come with the user's own account, as the stale Hx* helpers set them.
						List<HuanXinAccount> accounts = JSONArray.parseArray(response, HuanXinAccount.class);
						// An empty account list or an existing connection skips the login; the
						// stored user name and password are what the chat icon click uses to log
						// in later.
						if (accounts.size() != 0 && !EMChatManager.getInstance().isConnected()) {
							SafeCloudApp.getInstance().setUserName(accounts.get(0).getEasemobId());
							SafeCloudApp.getInstance().setPassword(accounts.get(0).getEasemobPwd());
							EMChatManager.getInstance().login(accounts.get(0).getEasemobId(),
									accounts.get(0).getEasemobPwd(), new EMCallBack() {

										@Override
										public void onSuccess() {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													resumeChat();
												}
											});
										}

										@Override
										public void onError(int code, String message) {
										}

										@Override
										public void onProgress(int progress, String status) {
										}
									});
						}
						// Runs after every successful response, whether or not a login was
						// started; errors are ignored.
						refreshAll();
					}
				}, new ErrorListener() {
					@Override
					public void onError(String error) {
					}

				});
	}

	/**
	 * Updates the message icon, then reloads chat contacts and chat groups.
	 */
	final void refreshAll() {
		updateUnreadLabel();
		loadFriendUsers();
		loadEasemobGroups();
	}

	/**
	 * The new-message receiver is created and registered once; the ack and command receivers are
	 * registered on every call.
	 */
	private void registerMessageReceivers() {
		if (msgReceiver == null) {
			msgReceiver = new NewMessageBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager
					.getInstance().getNewMessageBroadcastAction());
			intentFilter.setPriority(3);
			registerReceiver(msgReceiver, intentFilter);
		}

		IntentFilter ackMessageFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageFilter.setPriority(3);
		registerReceiver(ackReceiver, ackMessageFilter);

		IntentFilter cmdMessageFilter = new IntentFilter(EMChatManager
				.getInstance().getCmdMessageBroadcastAction());
		cmdMessageFilter.setPriority(3);
		registerReceiver(cmdReceiver, cmdMessageFilter);
		EMChat.getInstance().setAppInited();
	}

	/**
	 * Updates the unread icon for each new message, then decides whether to stop the ordered
	 * broadcast.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateUnreadLabel();
			// The open chat's messages go on to its own receiver (as the stale file copy did).
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			EaseChatActivity chat = EaseChatActivity.activityInstance;
			// Group messages are matched by recipient and single messages by sender against the
			// open conversation.
			if (chat != null && message != null && chat.getToChatUsername().equals(
					message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom())) {
				return;
			}
			// Every other message stops here, so lower-priority receivers of this ordered
			// broadcast never see it.
			abortBroadcast();
		}

	}

	/**
	 * Sets the index header from the nickname, or else the username: "item_new_friends" gets an
	 * empty header, a leading digit gives "#", otherwise the first pinyin letter in upper case.
	 */
	protected void setContactHeader(String username, User user) {
		String headerName;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// Usernames from syncContacts start with "hxid", so a contact without a nickname gets the
		// header "H".
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// A first letter outside a to z after conversion is replaced with "#".
			user.setHeader(((HanziToPinyin.Token) HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0)).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * Order matters: members are sorted before the avatar redraw, and the camera fit runs after
	 * updateMarkers so new markers are included.
	 */
	@Override
	protected void handleLocations(List activeTrackItems) {
		L.i("onLocationReceived");
		super.handleLocations(activeTrackItems);
		sortMembersByOnline(activeTrackItems);
		avatarAdapter.notifyDataSetChanged();
		updateMarkers(activeTrackItems);
		if (pendingFocus) {
			fitMapToMarkers();
			pendingFocus = false;
		}
	}

	/**
	 * Called by the map once setMyLocationEnabled(true) runs in onResume; the location manager is
	 * created once and asks for network fixes every 15000 ms or 10 m.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 15000L, 10.0f,
					this);
		}
	}

	/**
	 * First gives the first member entry with a matching id its alarm type, or an empty type.
	 */
	@Override
	protected void handleAlarms(List alarms) {
		super.handleAlarms(alarms);
		for (ALARM_INFO info : (List<ALARM_INFO>) alarms) {
			for (GroupMemberListItem item : (List<GroupMemberListItem>) memberList) {
				if (!TextUtils.isEmpty(item.getCGuardianId())
						&& item.getCGuardianId().equals(info.getUserId())) {
					if (TextUtils.isEmpty(info.getAlarmType())) {
						item.setAlarmType("");
						break;
					}
					item.setAlarmType(info.getAlarmType());
					break;
				}
			}
		}
		// Every cached user not found in the alarm list gets an empty alarm type, so alarms
		// missing from this batch are cleared.
		for (CacheUserInfo userInfo : cacheUserInfoList) {
			boolean found = false;
			for (ALARM_INFO info : (List<ALARM_INFO>) alarms) {
				if (userInfo.getId().equals(info.getUserId())) {
					userInfo.setAlarmType(info.getAlarmType());
					found = true;
					break;
				}
			}
			if (!found) {
				userInfo.setAlarmType("");
			}
		}
		// Markers only change for users listed in this batch.
		updateMarkerAlarms(alarms);
	}

	/**
	 * Removes updates and destroys the manager, then nulls it so the next activate builds a new
	 * one; onPause calls this.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Returns the shared static list itself, so callers see later rebuilds.
	 */
	public List getGroupMemberIds() {
		return groupMemberIds;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Picks the window by the bundle's markerType: 1 is the target, 0 is a member, and anything
	 * else gets no view.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		int type = ((Bundle) marker.getObject()).getInt("markerType");
		View view;
		if (type == 1) {
			view = createTargetInfoView(marker);
		} else if (type == 0) {
			// A member window first starts the time-to-target route if needed, then chooses the
			// stranger layout for non-friends with regType 5.
			navigateToTarget(marker);
			String targetFriendId = ((Bundle) marker.getObject())
					.getString("id");
			int regType = ((Bundle) marker.getObject()).getInt("regType");
			if (!Utils.isFriend(targetFriendId) && regType == 5) {
				view = createStrangerInfoView(marker);
			} else {
				view = createMemberInfoView(marker);
			}
		} else {
			L.i(getString(R.string.should_not_happen));
			view = null;
		}
		return view;
	}

	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		return unreadMsgCountTotal;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Only RESULT_OK results are handled: 1 is a scan, 3 is a picked target, 4 logs out.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (resultCode == RESULT_OK) {
						String resultString = data.getStringExtra("userId");
						if (resultString.contains("backey://")
								|| resultString.contains("Backey://")
								|| resultString.contains("BACKEY://") || resultString.contains("BACKEY-ID://")) {
							String[] strs = resultString.split("://", -1);
							// The group check comes first; otherwise the scheme "BACKEY-ID" adds
							// an app and "backey" in any case adds a device.
							if (strs[1].contains("GROUP-")) {
								addGroup(strs[1].substring("GROUP-".length()));
							} else if (strs[0].equals("BACKEY-ID")) {
								addApp(strs[1]);
							} else if (strs[0].equalsIgnoreCase("backey")) {
								addDevice(strs[1], true);
							}
						} else if (resultString.contains(HomeClient
								.getQRHeader())) {
							// Links with the server's QR header are parsed instead: an md5 adds a
							// device, type "1" adds an app and type "2" joins a group by token.
							BackeyScanResult backeyScanResult = BackeyScanResult
									.parse(resultString);
							if (!TextUtils.isEmpty(backeyScanResult.getMd5())) {
								addDevice(backeyScanResult.getMd5(), true);
							} else if (!TextUtils.isEmpty(backeyScanResult.getType())
									&& backeyScanResult.getType().equals("1")) {
								addApp(backeyScanResult.getId());
							} else if (!TextUtils.isEmpty(backeyScanResult.getType())
									&& backeyScanResult.getType().equals("2")) {
								addGroup(backeyScanResult.getToken());
							}
						} else {
							SafeCloudApp.toast(R.string.scan_fail);
						}
					} else {
						SafeCloudApp.toast(R.string.scan_fail);
					}
					break;
				case 3: {
					// The picked point is converted with gcj02ToWgs84 for the server, while the
					// camera later moves to the unconverted point.
					final String name = data.getExtras().getString("targetName");
					final LatLng latLng = new LatLng(data.getExtras().getDouble("lat"),
							data.getExtras().getDouble("lon"));
					final LatLng targetLatLng = Utils.gcj02ToWgs84(latLng);
					final String targetAddr = data.getExtras().getString(
							"cTargetAddress");
					showProgressPopup();
					ApiParams apiParams = new ApiParams()
							.with("groupId", currentGroupId)
							.with("targetName", name)
							.with("lat", "" + targetLatLng.latitude)
							.with("lon", "" + targetLatLng.longitude)
							.with("cTargetAddress", targetAddr);
					executeRequest("friendgroup/updateGroupInfo.action",
							apiParams, 0, new ResponseListener() {
								@Override
								public void onSuccess(String response) {
									hideProgressPopup();
									// Stores the uploaded coordinates locally, and
									// refreshTargetMarker converts them back for display.
									currentGroup.setTargetName(name);
									currentGroup.setCTargetAddress(targetAddr);
									currentGroup.setILat(targetLatLng.latitude);
									currentGroup.setILon(targetLatLng.longitude);
									refreshTargetMarker();
									aMap.animateCamera(CameraUpdateFactory
											.changeLatLng(latLng));
								}
							}, new ErrorListener() {
								@Override
								public void onError(String error) {
									hideProgressPopup();
								}

							});
					break;
				}
				case 4:
					logout();
					break;
				default:
					break;
			}
		}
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
		SafeCloudApp.toast(R.string.calc_route_failed_pls_try_again);
		navMode = 0;
	}

	/**
	 * The route's end latitude, compared exactly with the target marker's, tells whether this
	 * route ends at the target.
	 */
	@Override
	public void onCalculateRouteSuccess() {
		double endLat = AMapNavi.getInstance(this).getNaviPath()
				.getEndPoint().getLatitude();
		// Mode 3 starts navigation only for routes that do not end at the target.
		if (navMode == 3) {
			if (targetMarker != null && endLat == targetMarker.getPosition().latitude) {
				navMode = 0;
				hideProgressPopup();
			} else {
				navMode = 0;
				hideProgressPopup();
				Intent gpsintent = new Intent(this, SimpleNaviActivity.class);
				gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putInt("activityindex", 2);
				bundle.putBoolean("isemulator", false);
				gpsintent.putExtras(bundle);
				startActivity(gpsintent);
			}
		} else if (navMode == 1) {
			if (targetMarker != null && endLat == targetMarker.getPosition().latitude) {
				navMode = 0;
				// Builds the arrival text between two fixed pieces, the first starting with a line
				// break; progress is not hidden here because navigateToTarget shows none.
				StringBuffer tip = new StringBuffer();
				tip.append("\n\u9884\u8ba1");
				int totalTime = AMapNavi.getInstance(this).getNaviPath()
						.getAllTime();
				// totalTime is in seconds: above 32400 only hours plus one are shown (36000 gives
				// 11), above 3600 hours and minutes (5400 gives 1 and 30), otherwise minutes (1500
				// gives 25).
				if (totalTime > 9 * 60 * 60) {
					tip.append(totalTime / 3600 + 1 + getString(R.string.hour));
				} else if (totalTime > 60 * 60) {
					tip.append(totalTime / 3600 + getString(R.string.hour));
					tip.append(totalTime % 3600 / 60 + getString(R.string.minute));
				} else {
					tip.append(totalTime / 60 + getString(R.string.minute));
				}
				tip.append("\u540e\u5230\u8fbe");
				// Stores the text in the marker matching navTargetId; reopening an open window
				// rebuilds it through getInfoWindow, where navigateToTarget now finds the text and
				// does not ask again.
				for (Marker m : (List<Marker>) markerList) {
					Bundle bundle = (Bundle) m.getObject();
					if (navTargetId.equals(bundle.getString("id"))) {
						bundle.putString("timeToTag", tip.toString());
						m.setObject(bundle);
						if (m.isInfoWindowShown()) {
							m.hideInfoWindow();
							m.showInfoWindow();
						}
					}
				}
			} else {
				navMode = 0;
				hideProgressPopup();
			}
		} else if (navMode == 2) {
			// Mode 2 starts navigation only when the route ends at the target.
			if (targetMarker != null && endLat == targetMarker.getPosition().latitude) {
				navMode = 0;
				hideProgressPopup();
				Intent gpsintent = new Intent(this, SimpleNaviActivity.class);
				gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putInt("activityindex", 2);
				bundle.putBoolean("isemulator", false);
				gpsintent.putExtras(bundle);
				startActivity(gpsintent);
			} else {
				navMode = 0;
				hideProgressPopup();
			}
		} else if (navMode == 4) {
			navMode = 0;
			hideProgressPopup();
		} else {
			navMode = 0;
			hideProgressPopup();
		}
	}

	/**
	 * The base class handles the click first.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.img_hx:
				// Connected clients open the chat at once; otherwise a login with the stored
				// credentials opens it on success, and without credentials nothing happens.
				SafeCloudApp.defaultText = getMyInfo().getCName();
				if (EMChatManager.getInstance().isConnected()) {
					openGroupChat();
					break;
				}
				if (SafeCloudApp.getInstance().getUserName() != null
						&& SafeCloudApp.getInstance().getPassword() != null) {
					EMChatManager.getInstance().login(
							SafeCloudApp.getInstance().getUserName(),
							SafeCloudApp.getInstance().getPassword(),
							new EMCallBack() {

								@Override
								public void onSuccess() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											openGroupChat();
										}
									});
								}

								@Override
								public void onProgress(int progress,
										String status) {
								}

								@Override
								public void onError(int code, String message) {
								}
							});
				}
				break;
			// A second tap closes an open switcher; with no groups, a user without a name gets a
			// hint and others go to AddGroupActivity.
			case R.id.pin_button:
				if (groupPopup != null && groupPopup.isShowing()) {
					groupPopup.dismiss();
					break;
				}
				if (FileCache.getCacheGroupList().size() == 0) {
					if (TextUtils.isEmpty(getMyInfo().getCName())) {
						showInfoPopup(getString(R.string.pls_complete_your_infomation), null);
						break;
					}
					startActivity(new Intent(this, AddGroupActivity.class));
					break;
				}
				showGroupSwitcher();
				break;
			case R.id.dialog_bg:
				rayMenu.animateSwitch();
				break;
			default:
				break;
		}
	}

	/**
	 * Sets up the screen, services, receivers, map and chat; a saved state that records a conflict
	 * or removed account logs out before any view setup.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		L.i("MainActivity_onCreate");
		// The layout is set before the base onCreate, and the init calls below use view fields
		// such as rayMenu, avatarList and mapView, so they come after ButterKnife.inject.
		super.setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);

		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		ButterKnife.inject(this);

		// The location service gets the interval from login info when there is one, and otherwise
		// starts with no extra.
		Intent intent = new Intent(this, LocationService.class);
		if (getMyLoginInfo() != null) {
			intent.putExtra("interval", getMyLoginInfo().getIInterval());
		}

		startService(intent);

		startService(new Intent(this, SOSService.class));

		// Local broadcasts only; LocationReceiver maps these four actions to refreshes, and
		// onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.safecloud.sandbox.gotNewLocation");
		filter.addAction("com.safecloud.sandbox.reloadGroupList");
		filter.addAction("com.safecloud.sandbox.reloadFriendList");
		filter.addAction("com.safecloud.sandbox.reloadMessageNum");
		locationReceiver = new LocationReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, filter);

		PushManager.getInstance().initialize(this.getApplicationContext());

		// Without a saved state, shouldUpgrade keeps its initial true.
		if (savedInstanceState != null) {
			shouldUpgrade = savedInstanceState.getBoolean("shouldUpgrade",
					false);
		}

		// Returning here after logout skips all view and map setup, and onResume then sees
		// isFinishing().
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("account_removed", false)) {
			logout();
			return;
		}

		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			logout();
			return;
		}

		initMenu();
		initViews();
		initMap(savedInstanceState);

		loadEasemobUsers();
		registerMessageReceivers();

		// A launcher shortcut can pick the group to show.
		Bundle b = getIntent().getBundleExtra("shortcut");
		if (b != null) {
			currentGroupId = b.getString("groupId");
		}
		// markerList is static and can hold markers from an earlier instance, so they are removed
		// before this map adds new ones.
		for (Marker marker : (List<Marker>) markerList) {
			marker.remove();
			marker.destroy();
		}
		markerList.clear();

		// Asks the first location batch to fit the camera.
		pendingFocus = true;
		startBleScan();

		// On first run only, starts one group list refresh whose result is not used here.
		if (PrefsUtils.loadBoolean("first_add_device", true)) {
			PrefsUtils.refreshBoolean("first_add_device", false);
			SafeCloudApp.getmCache().refreshGroupList(1, new CacheListener() {

				@Override
				public void afterGetData(BaseJson baseJson) {
				}

			});
		}
	}

	/**
	 * Resumes the map, chat and group refresh; setMyLocationEnabled(true) makes the map call
	 * activate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A screen that logged out in onCreate stops here.
		if (isFinishing()) {
			return;
		}

		inBackground = false;
		if (PrefsUtils.loadBoolean("first_main", true)) {
			PrefsUtils.refreshBoolean("first_main", false);
		}

		if (!isConflict || !accountRemoved) {
			resumeChat();
			EMChatManager.getInstance().activityResumed();
		}

		SafeCloudApp.getmCache().refreshCacheUserInfo(getMyInfo().getId());

		if (mapView != null) {
			mapView.onResume();
		}

		// The version check is posted to the handler and runs once, after this method returns.
		if (shouldUpgrade) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					checkVersion();
				}
			});
			shouldUpgrade = false;
		}
		aMap.setMyLocationEnabled(true);
		refreshGroupData();
	}

	/**
	 * Stops the local receiver, the refresh loop, the map, navigation and the chat receivers.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
		// Removing message 1 ends the repeating member refresh.
		refreshHandler.removeMessages(1);

		if (mapView != null) {
			mapView.onDestroy();
		}
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		AMapNavi.getInstance(this).destroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, which happens when onCreate returned early before registerMessageReceivers,
		// so each call is wrapped and the exception ignored.
		try {
			if (msgReceiver != null) {
				unregisterReceiver(msgReceiver);
			}
		} catch (Exception e) {
		}
		try {
			if (msgReceiver != null) {
				unregisterReceiver(ackReceiver);
			}
		} catch (Exception e) {
		}
		try {
			if (cmdReceiver != null) {
				unregisterReceiver(cmdReceiver);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onGetNavigationText(int type, String text) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	/**
	 * Handles back on key release; the menu key is consumed and does nothing.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A pending flag uses up this press.
			if (backPending) {
				backPending = !backPending;
			} else {
				// Presses 1.5 s apart exit; presses 2.5 s apart show the hint again and restart
				// the 2000 ms window.
				if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
					SafeCloudApp.toast(R.string.exit_confirm);
					lastBackPressTime = System.currentTimeMillis();
				} else {
					clearNotifications();
					clearMarkers();
					ActivityManager.getInstance().exit();
					finish();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * Forwards fixes only while the map has activated this source, then sets the location icon's
	 * angle to the camera bearing.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			mListener.onLocationChanged(amapLocation);
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
		}
	}

	/**
	 * Target clicks start a reverse geocode when the target has no address; member markers are
	 * brought to the top.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (((Bundle) marker.getObject()).getInt("markerType") == 1) {
			// resolve the target address if it is not known yet
			if (TextUtils.isEmpty(targetMarker.getSnippet())) {
				// Searches 200 m around the target; the answer arrives in onRegeocodeSearched.
				RegeocodeQuery query = new RegeocodeQuery(
						AMapUtil.convertToLatLonPoint(marker.getPosition()),
						200.0f, GeocodeSearch.AMAP);

				geocodeSearch.getFromLocationAsyn(query);
			}
		} else {
			marker.setToTop();
		}
		// Returning false leaves the map's default click handling, including the info window, in
		// place.
		return false;
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo info) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo info) {
	}

	/**
	 * Pauses the map, stops location updates, closes the switcher and detaches the compass,
	 * matching what onResume and refreshGroupData start.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (mapView != null) {
			mapView.onPause();
		}
		deactivate();
		if (groupPopup != null && groupPopup.isShowing()) {
			groupPopup.dismiss();
		}
		unRegisterSensorListener();
	}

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

	/**
	 * Code 0 means success; the address is written to the target marker and its window reopened to
	 * redraw.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Joins province, city, district, street, the number with a fixed suffix when
				// present, and neighbourhood.
				String addressName = result.getRegeocodeAddress().getProvince()
						+ result.getRegeocodeAddress().getCity()
						+ result.getRegeocodeAddress().getDistrict()
						+ result.getRegeocodeAddress().getStreetNumber()
								.getStreet()
						+ (TextUtils.isEmpty(result.getRegeocodeAddress()
								.getStreetNumber().getNumber()) ? ""
								: result.getRegeocodeAddress()
										.getStreetNumber().getNumber()
										+ "\u53f7")
						+ result.getRegeocodeAddress().getNeighborhood();
				if (targetMarker != null) {
					targetMarker.setSnippet(addressName);
					targetMarker.hideInfoWindow();
					targetMarker.showInfoWindow();
				}
			} else {
				SafeCloudApp.toast(R.string.no_result);
			}
		} else if (rCode == 27 || rCode == 21) {
			// Codes 27 and 21 show the network error, 32 the key error, and any other code is
			// shown with the generic error text.
			SafeCloudApp.toast(R.string.error_network);
		} else if (rCode == 32) {
			SafeCloudApp.toast(R.string.error_key);
		} else {
			SafeCloudApp.toast(getString(R.string.error_other) + rCode);
		}
	}

	/**
	 * Saves the map state and the three flags that onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
		outState.putBoolean("shouldUpgrade", shouldUpgrade);
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", accountRemoved);
	}

	/**
	 * Turns compass readings into the rotation of the user's location icon.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// at most one update every 20 ms
		if (System.currentTimeMillis() - lastSensorTime < 20L) {
			return;
		}
		float bearing;
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION:
				// Adds the screen rotation and wraps into -180 to 180: 350 plus 90 gives 440 % 360
				// = 80, and 300 gives -60.
				bearing = (event.values[0] + getScreenRotationOnPhone(this)) % 360.0f;
				if (bearing > 180.0f) {
					bearing -= 360.0f;
				} else if (bearing < -180.0f) {
					bearing += 360.0f;
				}

				// Changes under 3 degrees are skipped; lastSensorTime is updated only when a
				// change is applied, so the 20 ms window counts from the last applied value.
				if (!(Math.abs(lastBearing - bearing) < 3.0f)) {
					lastBearing = bearing;
					aMap.setMyLocationRotateAngle(-lastBearing);
					lastSensorTime = System.currentTimeMillis();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Maps the display rotation to degrees; 270 becomes -90 and an unknown value 0.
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

			default:
				return 0;
		}
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	/**
	 * Called from refreshGroupData, so each refresh registers the compass again; onPause removes
	 * it.
	 */
	public void registerSensorListener() {
		sensorManager.registerListener(this, compassSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Both setTitle overloads write to titleText3 instead of the window title.
	 */
	@Override
	public void setTitle(int gpNameResId) {
		titleText3.setText(gpNameResId);
	}

	@Override
	public void setTitle(String title) {
		titleText3.setText(title);
	}

	@Override
	public void showTriangle(int drawableId) {
		triangleIcon.setImageResource(drawableId);
	}

	public void unRegisterSensorListener() {
		sensorManager.unregisterListener(this, compassSensor);
	}

	/**
	 * Swaps the message icon whenever the chat SDK reports any unread message.
	 */
	public void updateUnreadLabel() {
		if (getUnreadMsgCountTotal() > 0) {
			messageIcon.setImageResource(R.drawable.img_messaged);
		} else {
			messageIcon.setImageResource(R.drawable.img_message);
		}
	}

	/**
	 * New-location and group-list broadcasts both reload all group data, friend-list broadcasts
	 * reload chat contacts and groups, and message-number broadcasts refresh the unread icon.
	 */
	private class LocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "com.safecloud.sandbox.gotNewLocation":
				case "com.safecloud.sandbox.reloadGroupList":
					refreshGroupData();
					break;
				case "com.safecloud.sandbox.reloadFriendList":
					refreshAll();
					break;
				case "com.safecloud.sandbox.reloadMessageNum":
					refreshUnreadMessages();
					break;
				default:
					break;
			}
		}
	}
}
