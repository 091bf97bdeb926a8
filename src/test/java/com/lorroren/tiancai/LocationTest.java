/*
 * Tests location features under Robolectric against the seeded server: position uploads from
 * `LocationService`, a friend's track replay, fences, an alarm push, offline city maps, place
 * picking and a device's map refresh. `fix()` feeds a network-provider location through the
 * shadowed `LocationManager`. `runStartedService` runs the service only when the app has asked to
 * start it, either creating it or passing the new start to the instance already running. Results
 * are checked in the server's track store and on the screens' fields, and a screen's result is
 * passed back to its caller by hand.
 */
package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.lorroren.tiancai.getui.PushReceiver;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.location.LocationService;
import com.lorroren.tiancai.sos.SOSActivity;
import com.lorroren.tiancai.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class LocationTest extends AppTestBase {
	private LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Runs the next start of LocationService that the app asked for (a Service runs only when started). */
	private <T extends Service> T runStartedService(Class<T> cls, T running) {
		// Drains the started-service queue, dropping other services' intents; the first match
		// creates and starts a new instance with start id 1, or is passed to `running` with start
		// id 2.
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				if (running == null) {
					return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
				}
				running.onStartCommand(intent, 0, 2);
				return running;
			}
		}
		// Reached when the queue empties without a matching start.
		throw new AssertionError("the app started no " + cls.getSimpleName());
	}

	private void fix(double lat, double lon) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// Both wall-clock and elapsed-realtime stamps are set to now, so the fix reads as current.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// The shadow delivers the fix to the listeners registered for it on the location manager.
		shadowOf(locationManager()).simulateLocation(fix);
	}

	// Job 1: my position is uploaded on the server's interval; my friends' maps read it
	@Test
	public void myPositionIsUploadedAndIsWhatFriendsSee() {
		String ann = server.addUser("13800000001", "secret1", "Ann");
		server.addFriend(ann, server.addUser("13800000002", "secret2", "Bob"));
		// The network provider is enabled before login, so the service can request network fixes
		// once it starts.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		login("13800000001", "secret1");
		runStartedService(LocationService.class, null);
		fix(31.2304, 121.4737);
		// A 1e-9 tolerance means the upload stores the coordinates exactly as the fix gave them.
		waitFor("the upload", () -> server.tracks().positions(ann).size() == 1);
		JSONObject info = server.userInfo(ann);
		assertEquals(31.2304, info.getDoubleValue("iLat"), 1e-9);
		assertEquals(121.4737, info.getDoubleValue("iLon"), 1e-9);
	}

	private static String today(String time) {
		// Prefixes today's date in "yyyy-MM-dd" to a time, e.g. "08:00:00", so the positions fall
		// on the day the track screen opens.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + time;
	}

	/** Bob logs in and opens his friend's track, as the friend's page (AppDetailActivity, rlHistoryTrack) does. */
	private TrackMapActivity friendsTrack(String friendId) {
		login("13800000002", "secret2");
		// The `date` extra is the current time, so the screen opens on today's track.
		return show(TrackMapActivity.class, new Intent().putExtra("id", friendId).putExtra("name", "Ann")
				.putExtra("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
	}

	// Job 2: a friend replays my day on the map (seek bar) and as a list; the title picks the day
	@Test
	public void aFriendReplaysMyDayOnTheMapAndInTheList() {
		String ann = server.addUser("13800000001", "secret1", "Ann");
		server.addFriend(ann, server.addUser("13800000002", "secret2", "Bob"));
		server.tracks().addPosition(ann, 31.2304, 121.4737, today("08:00:00"), "Nanjing Road");
		server.tracks().addPosition(ann, 31.2400, 121.4800, today("08:30:00"), "");
		server.tracks().addPosition(ann, 31.2500, 121.4900, today("09:00:00"), "");
		TrackMapActivity map = friendsTrack(ann);
		waitFor("the track", () -> map.markers.size() == 3);
		// The three points span 08:00 to 09:00, so the seek bar's maximum is 60 minutes; progress
		// 30 reaches 08:30, which shows the second marker but not the third at 09:00.
		assertEquals(60, map.seekBar.getMax());
		map.seekBar.setProgress(30);
		assertTrue(map.markers.get(1).isVisible());
		assertFalse(map.markers.get(2).isVisible());

		click(map, R.id.tv_title_layout);
		assertTrue(map.datePicker.isAdded());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// Yesterday holds no positions, so the screen must report that through its info popup and
		// clear its markers.
		map.onDateSet(map.datePicker, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
		waitFor("no track that day", () -> infoPopupText(map) != null);
		assertTrue(map.markers.isEmpty());

		click(map, R.id.btn_title_right);
		TrackListActivity list = next(TrackListActivity.class);
		// The list screen first reports no track; picking today then gives one track made of all
		// three positions.
		waitFor("no track in the list", () -> infoPopupText(list) != null);
		Calendar today = Calendar.getInstance();
		list.onDateSet(list.datePicker, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
		waitFor("the list", () -> list.tracks.size() == 1);
		assertEquals(3, ((List<?>) list.trackGroups.get(list.tracks.get(0))).size());
	}

	/** Ann logs in and opens her own fences, as her profile page (PersonalInfoActivity) does. */
	private SmartFenceListActivity myFences(String ann) {
		login("13800000001", "secret1");
		SmartFenceListActivity list = show(SmartFenceListActivity.class,
				new Intent().putExtra("id", ann).putExtra("viewType", "1"));
		waitFor("the fences", () -> list.lvFence.getCount() > 0);
		return list;
	}

	// Job 3: my fences are listed, renamed and deleted
	@Test
	public void myFencesAreListedRenamedAndDeleted() {
		String ann = server.addUser("13800000001", "secret1", "Ann");
		String school = server.tracks().addCircleFence(ann, "School", 31.23, 121.47, 300);
		String park = server.tracks().addCircleFence(ann, "Park", 31.25, 121.49, 200);
		SmartFenceListActivity list = myFences(ann);
		assertEquals(2, list.lvFence.getCount());

		// Row 0 is assumed to be School and row 1 Park, in the order they were added; swipe item 0
		// renames and item 1 deletes.
		swipeMenu(list.lvFence, 0, 0);
		PopupWindow edit = ReflectionHelpers.getField(list, "editPopup");
		((TextView) edit.getContentView().findViewById(R.id.et_editposition)).setText("Old school");
		clickPopupButton(list, "editPopup", R.id.btn_info_popup_sure);
		waitFor("the rename", () -> "Old school".equals(server.tracks().fence(school).getString("cName")));

		swipeMenu(list.lvFence, 1, 1);
		clickPopupButton(list, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("the delete", () -> server.tracks().fence(park) == null);
		assertEquals(1, list.lvFence.getCount());
	}

	// Job 3: a fence drawn by the server opens on the map; a new one is added on the map
	@Test
	public void aFenceShowsOnTheMapAndANewOneIsAdded() {
		String ann = server.addUser("13800000001", "secret1", "Ann");
		// A server-made fence is given three corner points; opening it must add an outline to the
		// map's private `overlays` list.
		server.tracks().addAutoFence(ann, "Home area", "Xuhui", 31.20, 121.40, 31.20, 121.45, 31.24, 121.45);
		SmartFenceListActivity list = myFences(ann);
		list.lvFence.performItemClick(null, 0, 0);
		SmartFenceMapActivity map = next(SmartFenceMapActivity.class);
		waitFor("the fence outline", () -> !((List<?>) ReflectionHelpers.getField(map.aMap, "overlays")).isEmpty());

		click(list, R.id.tv_title_right);
		AddSmartFenceActivity add = next(AddSmartFenceActivity.class);
		type(add, R.id.edt_fence_name, "Library");
		type(add, R.id.txt_radius, "250");
		AMap addMap = ((MapView) add.findViewById(R.id.map)).getMap();
		((AMap.OnMapClickListener) ReflectionHelpers.getField(addMap, "mapClickListener")).onMapClick(new LatLng(31.22, 121.46));
		click(add, R.id.tv_title_right);
		// The add screen finishes only after a successful save.
		waitFor("the new fence", () -> add.isFinishing());
		// The list is not resumed by the framework here, so `onResume` is called to make it reload
		// the fences.
		list.onResume();
		waitFor("two fences", () -> list.lvFence.getCount() == 2);
		assertEquals("Library", SmartFenceListActivity.fenceList.get(1).getCName());
		assertEquals(250, SmartFenceListActivity.fenceList.get(1).getIRadius());
	}

	// Job 4: a device's SOS alarm arrives as a push; its notification opens the alarm on the map
	@Test
	public void anAlarmPushOpensTheAlarmAtItsPosition() {
		String ann = server.addUser("13800000001", "secret1", "Ann");
		String watch = server.addDevice("SN0001");
		server.bindDevice("SN0001", ann);
		String messageId = server.tracks().raiseAlarmAt("SN0001", "100_3", "SOS from the watch", 31.25, 121.50, null);
		login("13800000001", "secret1");
		JSONObject push = new JSONObject();
		push.put("messageType", "100_3");
		// The push's `optId` must match the alarm id the server stored on the watch.
		push.put("optId", server.userInfo(watch).getString("alarmOptId"));
		push.put("content", "SOS from the watch");
		push.put("applyId", watch);
		push.put("msgId", messageId);
		push.put("title", "SOS");
		Bundle extras = new Bundle();
		// The extras carry action 10001 and the JSON as payload bytes, the shape `PushReceiver`
		// reads.
		extras.putInt("action", 10001);
		extras.putByteArray("payload", push.toJSONString().getBytes());
		new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtras(extras));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification's pending intent is unwrapped to the intent it would start.
		Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();

		AlarmDisplayActivity alarm = show(AlarmDisplayActivity.class, open);
		waitFor("the alarm marker", () -> alarm.alarmMarker != null);
		// The stored WGS-84 position goes through `Utils.wgs84ToGcj02` before display, so the
		// expected latitude is converted the same way.
		LatLng shown = Utils.wgs84ToGcj02(new LatLng(31.25, 121.50));
		assertEquals(shown.latitude, alarm.alarmMarker.getPosition().latitude, 1e-9);
		assertEquals("Device 0001", alarm.alarmMarker.getTitle());
		assertEquals("SOS from the watch", alarm.contentText.getText().toString());
	}

	// Job 6: from the menu, a city's offline map is found, downloaded, paused, resumed and removed
	@Test
	public void anOfflineCityMapIsDownloadedPausedAndRemoved() {
		server.addUser("13800000001", "secret1", "Ann");
		click(login("13800000001", "secret1"), R.id.img_menu);
		click(next(MenuActivity.class), R.id.rl_offline_map);
		OfflineMap offline = next(OfflineMap.class);
		assertTrue(offline.localCities.isEmpty());
		click(offline, R.id.btn_title_right);
		offline.getSearchEdt().setText("上海");
		assertEquals(1, offline.searchListView.getCount());
		offline.searchListView.performItemClick(null, 0, 0);
		assertEquals("上海市", offline.downloadingCity);
		// Waits until at least 40 percent is done, so the pause below catches a download in
		// progress.
		waitFor("the download to run", () -> ((OfflineMapCity) offline.localCities.get(0)).getcompleteCode() >= 40);

		// A row is built fresh from the adapter each time, because a view built earlier keeps the
		// old state text.
		View row = offline.localListView.getAdapter().getView(0, null, offline.localListView);
		row.findViewById(R.id.action_icon).performClick();
		// State 3 is the value the next assertion expects to show as paused text, and state 4 is
		// the value the test waits on to mean finished.
		waitFor("the pause", () -> ((OfflineMapCity) offline.localCities.get(0)).getState() == 3);
		row = offline.localListView.getAdapter().getView(0, null, offline.localListView);
		assertTrue(((TextView) row.findViewById(R.id.state)).getText().toString().startsWith(offline.getString(R.string.offline_download_pause)));
		row.findViewById(R.id.action_icon).performClick();
		waitFor("the download to finish", () -> ((OfflineMapCity) offline.localCities.get(0)).getState() == 4);

		// A long press asks for confirmation; the dialog's positive button removes the city and
		// empties the local list.
		offline.localListView.getOnItemLongClickListener().onItemLongClick(offline.localListView, row, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(offline.localCities.isEmpty());
	}

	// Job 7: a group's destination is picked on the map through a place search (PickAddrActivity
	// opened as AddGroupActivity's rlTag opens it, for a result)
	@Test
	public void aPlaceFoundBySearchIsPickedOnTheMap() {
		server.addUser("13800000001", "secret1", "Ann");
		login("13800000001", "secret1");
		// An empty intent opens the picker as it is opened for a result.
		PickAddrActivity pick = show(PickAddrActivity.class, new Intent());
		click(pick, R.id.search_window);
		Intent searchIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
		POISearchActivity search = show(POISearchActivity.class, searchIntent);
		search.getSearchEdt().setText("外滩");
		click(search, R.id.tv_title_right);
		ListView results = (ListView) search.findViewById(R.id.activity_test_mListView);
		waitFor("the places", () -> results.getAdapter().getCount() > 1);
		results.performItemClick(null, 1, 0);
		Intent place = shadowOf(search).getResultIntent();
		// The search result row at position 1 carries latitude 31.240018, which the group test
		// expects to reach the server as about 31.24.
		assertEquals(31.240018, place.getDoubleExtra("lat", 0), 1e-6);

		shadowOf(pick).receiveResult(searchIntent, Activity.RESULT_OK, place);
		waitFor("the address", () -> ReflectionHelpers.getField(pick, "formattedAddress") != null);
		click(pick, R.id.btn_confirm_addr);
		Intent picked = shadowOf(pick).getResultIntent();
		// The picker returns both a short name and a comma-joined address from province down to
		// street.
		assertEquals("黄浦区中山东一路1号外滩", picked.getStringExtra("targetName"));
		assertEquals("上海市,上海市,黄浦区,外滩街道,中山东一路1号", picked.getStringExtra("cTargetAddress"));
	}

	/** False while the server lacks the endpoint (an unknown path answers 404). */
	private boolean serverHas(String path) {
		try {
			// Any reply other than 404, including other errors, counts as present; a failed
			// connection counts as absent.
			return ((HttpURLConnection) new URL(server.base() + path).openConnection()).getResponseCode() != 404;
		} catch (IOException e) {
			return false;
		}
	}

	// Job 5: a device's position and alarm refresh on its open map (FriendMapActivity, opened as
	// the device page does); the refresh button asks again
	@Test
	public void aDevicesPositionAndAlarmRefreshOnItsMap() {
		// `assumeTrue` skips the test rather than failing it when either endpoint is absent.
		assumeTrue("track/findActiveTrackList and track/findAlarmInfo come with the home map (HomeMap.java)",
				serverHas("track/findActiveTrackList.action") && serverHas("track/findAlarmInfo.action"));
		String ann = server.addUser("13800000001", "secret1", "Ann");
		String watch = server.addDevice("SN0001");
		server.bindDevice("SN0001", ann);
		server.setDevicePosition("SN0001", 31.23, 121.47, 80);
		login("13800000001", "secret1");
		// `iRegType` 1 marks the friend as a device, as its page opens the map.
		FriendMapActivity map = show(FriendMapActivity.class, new Intent().putExtra("cFriendId", watch).putExtra("iRegType", 1));
		waitFor("the device marker", () -> map.friendMarker != null);
		LatLng first = map.friendMarker.getPosition();

		server.setDevicePosition("SN0001", 31.26, 121.50, 79);
		server.raiseAlarm("SN0001", "300_3", "Low battery");
		// the app keeps positions 10 s and alarms 60 s (BackeyPost); those times have passed
		RequestManager.getRequestQueue().getCache().clear();
		click(map, R.id.header_right);
		// The position moves north from 31.23 to 31.26, so a rising latitude shows the refresh
		// reached the marker.
		waitFor("the moved marker", () -> map.friendMarker.getPosition().latitude > first.latitude);
		waitFor("the alarm", () -> "300_3".equals(((Bundle) map.friendMarker.getObject()).getString("alarmType")));
	}

	// Faults: a fix inside the interval is not sent; an SOS start sends sos=1 once; the
	// AlarmManager's start sends the latest fix again
	@Test
	public void uploadsKeepToTheIntervalAndMarkOnlyTheSosOne() throws Exception {
		// `LOGIN_INTERVAL` is set to "1", and the 1100 ms waits below exceed it.
		server.setSetting("LOGIN_INTERVAL", "1");
		String ann = server.addUser("13800000001", "secret1", "Ann");
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		login("13800000001", "secret1");
		LocationService service = runStartedService(LocationService.class, null);
		fix(31.10, 121.10);
		waitFor("the first upload", () -> server.tracks().positions(ann).size() == 1);
		fix(31.20, 121.20);
		// Both a real sleep and an idle on the looper's clock are needed, since the interval can
		// be measured by either.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// The 31.20 fix came inside the interval and was not sent later either, so only the first
		// upload is stored.
		assertEquals(1, server.tracks().positions(ann).size());
		fix(31.30, 121.30);
		waitFor("the next interval's upload", () -> server.tracks().positions(ann).size() == 2);
		assertEquals(31.30, server.tracks().positions(ann).get(1).getDoubleValue("iLat"), 1e-9);

		// Opening the SOS screen makes the app start the service again; that start is passed to
		// the running instance, which uploads once with `sos` "1".
		show(SOSActivity.class, null);
		runStartedService(LocationService.class, service);
		waitFor("the SOS upload", () -> server.tracks().positions(ann).size() == 3);
		// Sending the collect intent stands in for the alarm firing; the next start re-sends the
		// latest fix, 31.30, with an empty `sos`.
		SafeCloudApp.getInstance().getCollectSender().send();
		runStartedService(LocationService.class, service);
		waitFor("the alarm's upload", () -> server.tracks().positions(ann).size() == 4);
		List<JSONObject> sent = server.tracks().positions(ann);
		assertEquals("1", sent.get(2).getString("sos"));
		assertEquals("", sent.get(3).getString("sos"));
		assertEquals(31.30, sent.get(3).getDoubleValue("iLat"), 1e-9);
	}

	// Faults: a stranger's track and fences are refused with the server's message
	@Test
	public void aStrangersTrackAndFencesAreRefused() {
		String carl = server.addUser("13800000003", "secret3", "Carl");
		server.addUser("13800000002", "secret2", "Bob");
		server.tracks().addPosition(carl, 31.23, 121.47, today("08:00:00"), "");
		server.tracks().addCircleFence(carl, "Home", 31.23, 121.47, 100);
		// Bob is not Carl's friend, so both the track and the fences come back refused with the
		// server's message, and no markers or fences are shown.
		TrackMapActivity map = friendsTrack(carl);
		waitFor("the refusal", () -> infoPopupText(map) != null);
		assertEquals("You may not see this track", infoPopupText(map));
		assertTrue(map.markers.isEmpty());
		SmartFenceListActivity fences = show(SmartFenceListActivity.class, new Intent().putExtra("id", carl));
		waitFor("the refusal", () -> infoPopupText(fences) != null);
		assertEquals("You may not see these fences", infoPopupText(fences));
		assertEquals(View.VISIBLE, fences.imgNull.getVisibility());
	}

	// Faults: a fence alarm (opt id "position|fence", as a friend's page splits it) shows the
	// crossed fence's circle and the position; a fence without a name is not sent
	@Test
	public void aFenceAlarmShowsTheFenceAndAnUnnamedFenceIsNotSaved() {
		String ann = server.addUser("13800000001", "secret1", "Ann");
		String watch = server.addDevice("SN0001");
		server.bindDevice("SN0001", ann);
		String school = server.tracks().addCircleFence(watch, "School", 31.23, 121.47, 300);
		server.tracks().raiseAlarmAt("SN0001", "200_3", "Left School", 31.25, 121.50, school);
		login("13800000001", "secret1");
		// The alarm id is "position|fence"; the bar is escaped because `split` takes a regex.
		String[] opt = server.userInfo(watch).getString("alarmOptId").split("\\|");
		AlarmDisplayActivity alarm = show(AlarmDisplayActivity.class, new Intent().putExtra("userId", opt[0])
				.putExtra("fenceId", opt[1]).putExtra("alarmType", "200_3").putExtra("targetId", watch));
		waitFor("the position and the fence", () -> alarm.alarmMarker != null && alarm.northEastPoint != null);
		List<?> overlays = ReflectionHelpers.getField(alarm.aMap, "overlays");
		// The first overlay is the crossed fence's circle, drawn with its stored 300 m radius.
		assertEquals(300.0, (double) ReflectionHelpers.getField(overlays.get(0), "radius"), 1e-9);

		AddSmartFenceActivity add = show(AddSmartFenceActivity.class, new Intent().putExtra("fence_deviceId", watch));
		// An empty name stops the save with the name-and-radius message, and the screen stays
		// open.
		type(add, R.id.edt_fence_name, "");
		click(add, R.id.tv_title_right);
		assertEquals(add.getString(R.string.screen_fence_name_radius), infoPopupText(add));
		assertFalse(add.isFinishing());
	}
}
