/*
 * Drives the app's home map, group popup, group pages and menu under Robolectric against the
 * seeded `server` from `AppTestBase`, and checks each outcome both on screen and in the server's
 * stored group read back through `HomeMap.group` or `HomeMap.groupNamed`. Most tests begin with
 * `family()`, which seeds a user, a watch bound to her with a position and battery, and a group,
 * then logs in and waits for the watch's marker. Screens opened for a result never answer on their
 * own here, so each result is handed back with `receiveResult` or `answer()`, and the main looper
 * is idled so the caller's handler runs. Several checks read static lists on app classes such as
 * `MainActivity.markerList` and `GroupDetailActivity.members`.
 */
package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.maps.model.Marker;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorroren.tiancai.model.CacheUserInfo;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import localserver.HomeMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class HomeMapTest extends AppTestBase {
	/**
	 * Serial of the seeded watch; job1 expects its marker title to read "Device 0042", that is,
	 * this serial's last four digits.
	 */
	static final String SN = "SN00000000000042";
	/**
	 * Ids returned by the server for the user, the watch and the group; `family()` fills them, and
	 * tests that seed data themselves set `ann` and `family` directly so later checks can use
	 * them.
	 */
	String ann, dev, family;

	/** Ann looks after a watch placed in Shanghai; both are in her group Family. */
	private MainActivity family(String... others) {
		ann = server.addUser("13800000001", "secret1", "Ann");
		dev = server.addDevice(SN);
		server.bindDevice(SN, ann);
		// Battery 57 given here is the value job1 reads back from the marker's bundle as
		// `iBattery`.
		server.setDevicePosition(SN, 31.2304, 121.4737, 57);
		// Members are the watch first, then any extra ids; the two streams are joined to build the
		// varargs array, so `family(bo)` yields `{dev, bo}`.
		family = server.addGroup(ann, "Family", java.util.stream.Stream.concat(java.util.stream.Stream.of(dev), java.util.Arrays.stream(others)).toArray(String[]::new));
		MainActivity main = login("13800000001", "secret1");
		// Exactly one marker is expected, so a member whose position is hidden must not add one,
		// as job1 relies on.
		waitFor("the watch's marker", () -> MainActivity.markerList.size() == 1);
		return main;
	}

	private void clickMenuItem(MainActivity main, int index) {
		// The menu's item views sit in the last child of `rayMenu`, and `index` counts from its
		// first item; the tests use 0 to reload groups, 2 to pick a destination and 4 to share.
		ViewGroup items = (ViewGroup) ((ViewGroup) main.rayMenu).getChildAt(((ViewGroup) main.rayMenu).getChildCount() - 1);
		items.getChildAt(index).performClick();
		// Idling runs the work the click posted to the main thread before the test reads the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// Consumes the next intent the application started, or gives null when none is queued;
		// callers polling it drop every intent they read.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Returns a result to the activity's last startActivityForResult, as the started screen would. */
	private void answer(Activity activity, Intent data) {
		// Must follow the click that started the screen for a result; with nothing queued the
		// shadow returns null and reading `.intent` throws.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void job1_theGroupsMembersShowOnTheMapWithTheirBattery() {
		// Bo hid himself: his position goes to nobody else, so only the watch has a marker
		String bo = server.addUser("13800000002", "pw2", "Bo");
		// Bo's coordinates are written straight into the store; his show flag below is what keeps
		// them off Ann's map.
		server.store().user(bo).info.put("iLat", 31.3);
		server.store().user(bo).info.put("iLon", 121.5);
		server.store().user(bo).set("iShowFlag", 1);
		MainActivity main = family(bo);
		Marker watch = (Marker) MainActivity.markerList.get(0);
		assertEquals("Device 0042", watch.getTitle());
		// The watch's marker carries `regType` 1, the same registration type passed as `iRegType`
		// when a device's map is opened elsewhere.
		assertEquals(1, ((Bundle) watch.getObject()).getInt("regType"));
		// Bo still appears in the member list, at index 3 of the list as the app builds it, even
		// though he has no marker.
		assertEquals("Bo", ((com.lorroren.tiancai.model.GroupMemberListItem) MainActivity.memberList.get(3)).getCNickname());
		assertEquals(57, ((Bundle) watch.getObject()).getInt("iBattery"));
		// A 0.01 tolerance lets the shown marker sit slightly off the stored 31.2304.
		assertEquals(31.23, watch.getPosition().latitude, 0.01);
		assertEquals("Family", main.titleText3.getText().toString());
	}

	@Test
	public void job2_switchGroupFromTheGroupPopup() {
		MainActivity main = family();
		// Work is added after login, so the app only learns of it when menu item 0 reloads the
		// group cache below.
		server.addGroup(ann, "Work");
		clickMenuItem(main, 0);
		waitFor("two groups", () -> com.lorroren.tiancai.cache.FileCache.getCacheGroupList().size() == 2);
		click(main, R.id.pin_button);
		PopupWindow popup = main.groupPopup;
		waitFor("two groups", () -> main.groupPopup != null);
		ListView list = (ListView) popup.getContentView().findViewById(R.id.gp_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second row, which the test expects to be Work, listed after Family.
		list.performItemClick(null, 1, 1);
		waitFor("Work shows", () -> "Work".equals(main.titleText3.getText().toString()));

	}

	@Test
	public void job2_createAGroupWithAFriendAndADestination() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		String bo = server.addUser("13800000002", "pw2", "Bo");
		// Making Bo a friend is what lets him appear in the friend picker opened below.
		server.addFriend(ann, bo);
		server.addGroup(ann, "Family");
		MainActivity main = login("13800000001", "secret1");
		waitFor("Family shows", () -> "Family".equals(main.titleText3.getText().toString()));
		click(main, R.id.pin_button);
		waitFor("group popup", () -> main.groupPopup != null && main.groupPopup.isShowing());
		main.groupPopup.getContentView().findViewById(R.id.plus_btn).performClick();
		AddGroupActivity add = next(AddGroupActivity.class);
		add.groupNameEdit.setText("Trip");
		click(add, R.id.rl_time_limit);
		assertTrue(add.datePicker.isAdded());
		int nextYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
		// `Calendar` months start at 0, so month 0 with day 31 must show as nextYear followed by
		// "-01-31"; the next year keeps the date in the future.
		add.onDateSet(add.datePicker, nextYear, 0, 31);
		assertEquals(nextYear + "-01-31", add.timeLimitText.getText().toString());

		// The grid tile at position 1 starts the friend picker for a result; its intent is then
		// started by hand with `show`.
		add.avatarGrid.performItemClick(null, 1, 1);
		Intent pickFriends = shadowOf(add).getNextStartedActivityForResult().intent;
		AddGroupMemberActivity friends = show(AddGroupMemberActivity.class, pickFriends);
		ListView list = (ListView) friends.findViewById(R.id.list_view);
		waitFor("friends", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// Scans rows until Bo's friend id; if Bo were missing, `getItem` would run past the end
		// and throw.
		int row = 0;
		while (!bo.equals(((com.lorroren.tiancai.model.FriendListItem) list.getAdapter().getItem(row)).getCFriendId())) {
			row++;
		}
		// A real row view built by the adapter is passed here, unlike the other item clicks in
		// these tests, which pass null.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		click(friends, R.id.tv_title_right);
		clickPopupButton(friends, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		// The picker's result intent is handed to the group screen by hand; the member count then
		// reads "2" for Ann plus Bo.
		shadowOf(add).receiveResult(pickFriends, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
		assertEquals("2", add.memberNumText.getText().toString());

		// The destination goes through two nested screens, a picker and a place search, and each
		// result is passed back one level by hand.
		add.tagLayout.performClick();
		Intent pickPlace = shadowOf(add).getNextStartedActivityForResult().intent;
		PickAddrActivity pick = show(PickAddrActivity.class, pickPlace);
		click(pick, R.id.search_window);
		Intent searchIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
		POISearchActivity search = show(POISearchActivity.class, searchIntent);
		search.getSearchEdt().setText("外滩");
		click(search, R.id.tv_title_right);
		ListView results = (ListView) search.findViewById(R.id.activity_test_mListView);
		waitFor("the places", () -> results.getAdapter().getCount() > 1);
		results.performItemClick(null, 1, 0);
		shadowOf(pick).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		// `formattedAddress` is a private field that is set only once the address lookup for the
		// picked place completes, so confirming before then would return no address.
		waitFor("the address", () -> ReflectionHelpers.getField(pick, "formattedAddress") != null);
		click(pick, R.id.btn_confirm_addr);
		shadowOf(add).receiveResult(pickPlace, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

		// Saving is checked on the cached group list first, then on the server's stored group,
		// which must hold Bo and the searched place's latitude near 31.24.
		click(add, R.id.tv_title_right);
		waitFor("Trip shows in the group list", () -> {
			for (Object g : com.lorroren.tiancai.cache.FileCache.getCacheGroupList()) {
				if ("Trip".equals(((com.lorroren.tiancai.model.GroupListItem) g).getGroupName())) {
					return true;
				}
			}
			return false;
		});
		com.alibaba.fastjson.JSONObject trip = HomeMap.groupNamed(server, "Trip");
		assertTrue(trip.getJSONObject("members").containsKey(bo));
		assertEquals(31.24, trip.getDoubleValue("iLat"), 0.01);
	}

	@Test
	public void job3_theDestinationIsStoredAndItsMarkerShows() {
		MainActivity main = family();
		// Menu item 2 opens the destination picker for a result; `answer` supplies the name,
		// coordinates and address a real pick would return.
		clickMenuItem(main, 2);
		answer(main, new Intent().putExtra("targetName", "School").putExtra("lat", 31.24).putExtra("lon", 121.48)
				.putExtra("cTargetAddress", "1 School Road"));
		waitFor("target marker", () -> MainActivity.targetMarker != null);
		assertEquals("School", MainActivity.targetMarker.getTitle());
		assertEquals("School", HomeMap.group(server, family).getString("targetName"));
	}

	@Test
	public void job4_distanceDriveTimeAndRouteToAMember() {
		MainActivity main = family();
		clickMenuItem(main, 2);
		answer(main, new Intent().putExtra("targetName", "School").putExtra("lat", 31.26).putExtra("lon", 121.47)
				.putExtra("cTargetAddress", "1 School Road"));
		waitFor("target marker", () -> MainActivity.targetMarker != null);
		Marker watch = (Marker) MainActivity.markerList.get(0);
		// The first `getInfoWindow` call starts the drive-time lookup, whose result lands in the
		// marker bundle as `timeToTag`; the second call builds the window with it.
		main.getInfoWindow(watch);
		waitFor("drive time", () -> ((Bundle) watch.getObject()).getString("timeToTag") != null);
		View window = main.getInfoWindow(watch);
		// The distance text must end with the drive time just stored in the bundle.
		assertTrue(((TextView) window.findViewById(R.id.metreTooffice)).getText().toString()
				.endsWith(((Bundle) watch.getObject()).getString("timeToTag")));
		window.findViewById(R.id.make_route).performClick();
		assertNotNull(next(SimpleNaviActivity.class));
		// The destination marker's own window has a different button, which opens
		// `NaviCalcActivity` rather than `SimpleNaviActivity`.
		main.getInfoWindow(MainActivity.targetMarker).findViewById(R.id.call_for_help).performClick();
		assertNotNull(next(NaviCalcActivity.class));
	}

	@Test
	public void job5_theHostTurnsEmergencyModeOnAndOff() {
		MainActivity main = family();
		main.rescueToggle.performClick();
		// The server stores `iRescueType` 2 while emergency mode is on and 1 once it is off, as
		// the later checks confirm.
		waitFor("emergency on", () -> HomeMap.group(server, family).getIntValue("iRescueType") == 2);
		// `emerStateChecked` is an app-wide static flag, so it must also flip before the group
		// page is opened.
		waitFor("emergency state", () -> SafeCloudApp.emerStateChecked);
		click(main, R.id.img_drawer);
		GroupDetailActivity page = next(GroupDetailActivity.class);
		waitFor("the page's toggle on", () -> ((ToggleButton) page.findViewById(R.id.toggle_emergency)).isChecked());
		back(page);
		main.rescueToggle.performClick();
		waitFor("emergency off", () -> HomeMap.group(server, family).getIntValue("iRescueType") == 1);
		waitFor("normal state", () -> !SafeCloudApp.emerStateChecked);
		click(main, R.id.img_drawer);
		GroupDetailActivity again = next(GroupDetailActivity.class);
		// The page loads `groupDetail` asynchronously; the toggle is read only after it arrives,
		// or it would show the default state.
		waitFor("details", () -> again.groupDetail != null);
		assertFalse(((ToggleButton) again.findViewById(R.id.toggle_emergency)).isChecked());
		assertEquals(1, HomeMap.group(server, family).getIntValue("iRescueType"));
	}

	@Test
	public void job5_anotherGroupsPageKeepsTheEmergencyLocationInterval() {
		MainActivity main = family();
		main.rescueToggle.performClick();
		waitFor("emergency on", () -> HomeMap.group(server, family).getIntValue("iRescueType") == 2);
		// Emergency mode stays on for Family while the user switches to Work, a group whose own
		// rescue type is 1.
		server.addGroup(ann, "Work");
		clickMenuItem(main, 0);
		waitFor("two groups", () -> com.lorroren.tiancai.cache.FileCache.getCacheGroupList().size() == 2);
		click(main, R.id.pin_button);
		((ListView) main.groupPopup.getContentView().findViewById(R.id.gp_listview)).performItemClick(null, 1, 1);
		waitFor("Work shows", () -> "Work".equals(main.titleText3.getText().toString()));
		click(main, R.id.img_drawer);
		GroupDetailActivity work = next(GroupDetailActivity.class);
		waitFor("details", () -> work.groupDetail != null);
		assertEquals(1, work.groupDetail.getRescueType());
		android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE);
		// The collect alarm is matched by its `PendingIntent` from `getCollectSender()`, and its
		// repeat must still equal `getUpdateTime()` seconds times 1000 ms, so the other group's
		// page left the emergency interval alone.
		assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> alarm.operation == SafeCloudApp.getInstance().getCollectSender()
				&& alarm.getIntervalMs() == SafeCloudApp.getUpdateTime() * 1000L));
	}

	@Test
	public void job6_sharingOpensTheChooserWithTheJoinCode() {
		MainActivity main = family();
		clickMenuItem(main, 4);
		// A one-slot array lets the lambda keep the intent it polled; each poll consumes one
		// started intent, so non-chooser intents are skipped.
		final Intent[] chooser = new Intent[1];
		waitFor("share chooser", () -> (chooser[0] = nextStarted()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("backey://GROUP-"));
	}

	@Test
	public void job7_groupSettingsNicknameMembersShortcutAndDissolve() {
		MainActivity main = family();
		// Bo is added after login and is only a friend, so he can be offered as a new member
		// below.
		String bo = server.addUser("13800000002", "pw2", "Bo");
		server.addFriend(ann, bo);
		click(main, R.id.img_drawer);
		GroupDetailActivity detail = next(GroupDetailActivity.class);
		waitFor("details", () -> detail.groupDetail != null && GroupDetailActivity.members.size() > 0);

		type(detail, R.id.et_nickname, "Mum");
		click(detail, R.id.rl_group_valid_date);
		assertTrue(detail.datePicker.isAdded());
		int nextYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
		detail.onDateSet(detail.datePicker, nextYear, 0, 31);
		assertEquals(nextYear + "-01-31", detail.validEndTime);
		// The left title button leaves the page, and that is when the nickname and end date are
		// saved; the nickname is stored under Ann's id in `members`.
		click(detail, R.id.btn_title_left);
		waitFor("nickname saved", () -> "Mum".equals(HomeMap.group(server, family).getJSONObject("members").getString(ann)));
		waitFor("end date saved", () -> (nextYear + "-01-31").equals(HomeMap.group(server, family).getString("endTime")));

		// A second page is opened directly as host for the same group, which reloads its members
		// from the server.
		GroupDetailActivity again = show(GroupDetailActivity.class, new Intent().putExtra("groupId", family).putExtra("isGroupHost", true));
		waitFor("add tile", () -> again.groupDetail != null && GroupDetailActivity.members.size() > 1);
		// The add tile is second from last once the grid has more than two entries, otherwise
		// last: size 3 gives 3 - 2 = 1, and size 2 gives 2 - 1 = 1.
		int add = GroupDetailActivity.members.size() - (GroupDetailActivity.members.size() > 2 ? 2 : 1);
		((android.widget.GridView) again.findViewById(R.id.grid_members)).performItemClick(null, add, add);
		// `friendIds` is a JSON array string of objects keyed `cFriendId`, the shape the picker
		// would return.
		answer(again, new Intent().putExtra("friendIds", "[{\"cFriendId\":\"" + bo + "\"}]"));
		waitFor("Bo added", () -> HomeMap.group(server, family).getJSONObject("members").containsKey(bo));
		waitFor("Bo's tile", () -> GroupDetailActivity.members.stream().anyMatch(m -> bo.equals(((CacheUserInfo) m).getId())));
		click(again, R.id.rl_group_member_list);
		next(GroupMemberListActivity.class);
		waitFor("Bo in the member list", () -> GroupMemberListActivity.memberList.stream().anyMatch(m -> bo.equals(((CacheUserInfo) m).getId())));

		click(again, R.id.rl_add_shortcut);
		Intent launch = null;
		// The last `INSTALL_SHORTCUT` broadcast wins; if none was sent, `launch` stays null and
		// the checks below it throw.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				launch = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			}
		}
		click(again, R.id.rl_group_qrcode);
		GroupQRCodeActivity qr = next(GroupQRCodeActivity.class);
		waitFor("the group's code", () -> ((ImageView) qr.findViewById(R.id.qrcode)).getDrawable() != null);

		assertEquals(family, launch.getStringExtra("groupId"));
		assertEquals(1, launch.getIntExtra("type", -1));

		// Quitting as host removes the whole group, so the server no longer returns it.
		click(again, R.id.txt_quit_group);
		clickPopupButton(again, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("dissolved", () -> HomeMap.group(server, family) == null);
	}

	/**
	 * Finds the row by member id in the static `memberList`, then swipes it open and taps menu
	 * item `item`; the tests use 0 to rename and 1 to remove.
	 */
	private void swipeMember(GroupMemberListActivity list, String memberId, int item) {
		int row = 0;
		while (!memberId.equals(((com.lorroren.tiancai.model.CacheUserInfo) GroupMemberListActivity.memberList.get(row)).getId())) {
			row++;
		}
		swipeMenu(list.listView, row, item);
	}

	@Test
	public void job7_theHostRenamesAndRemovesMembersInTheMemberList() {
		String bo = server.addUser("13800000002", "pw2", "Bo");
		MainActivity main = family(bo);
		click(main, R.id.img_drawer);
		GroupDetailActivity detail = next(GroupDetailActivity.class);
		waitFor("details", () -> detail.groupDetail != null);
		click(detail, R.id.rl_group_member_list);
		GroupMemberListActivity list = next(GroupMemberListActivity.class);
		// At least four entries must be loaded before swiping, so the row search can find Bo.
		waitFor("members", () -> GroupMemberListActivity.memberList.size() >= 4);

		swipeMember(list, bo, 0);
		// `editPopup` is private, so it is read by reflection to type the new name.
		PopupWindow edit = ReflectionHelpers.getField(list, "editPopup");
		((TextView) edit.getContentView().findViewById(R.id.et_editposition)).setText("Bobby");
		clickPopupButton(list, "editPopup", R.id.btn_info_popup_sure);
		waitFor("renamed", () -> "Bobby".equals(HomeMap.group(server, family).getJSONObject("members").getString(bo)));

		swipeMember(list, bo, 1);
		clickPopupButton(list, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("removed", () -> !HomeMap.group(server, family).getJSONObject("members").containsKey(bo));
	}

	@Test
	public void job7_theHomeScreenShortcutOpensItsGroup() {
		MainActivity main = family();
		String work = server.addGroup(ann, "Work");
		GroupDetailActivity detail = show(GroupDetailActivity.class, new Intent().putExtra("groupId", work).putExtra("isGroupHost", true));
		waitFor("details", () -> detail.groupDetail != null);
		click(detail, R.id.rl_add_shortcut);
		Intent launch = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				launch = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			}
		}
		// Opening `StartActivity` with the shortcut's intent must lead to `MainActivity` showing
		// Work, not the first group.
		show(StartActivity.class, launch);
		MainActivity opened = next(MainActivity.class);
		waitFor("Work shows", () -> "Work".equals(opened.titleText3.getText().toString()));
	}


	@Test
	public void job8_scanningASharedGroupCodeJoinsIt() throws Exception {
		String bo = server.addUser("13800000002", "pw2", "Bo");
		String trip = server.addGroup(bo, "Trip");
		String code;
		// A token issued for Bo is needed to fetch his group's QR image from the server.
		String ak = server.store().issueToken(server.store().user(bo));
		try (InputStream in = new URL(server.base() + "qr/getGroupQrCodeV2.action?ak=" + ak + "&groupId=" + trip).openStream()) {
			BufferedImage img = ImageIO.read(in);
			// The image's ARGB pixels feed ZXing, which decodes the code to the text the scan
			// screen would return.
			int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
			code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
		}
		// Ann gets her own group Home and is not in Trip, so joining is what adds her.
		server.addGroup(server.addUser("13800000001", "secret1", "Ann"), "Home");
		MainActivity main = login("13800000001", "secret1");
		click(main, R.id.bgMenu);
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		// the scan screen's camera and beep player do not run here; its result (request 1) is handed back
		assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
		// The decoded text travels in the `userId` extra, as the scan screen's result would carry
		// it.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("userId", code));
		shadowOf(Looper.getMainLooper()).idle();
		waitFor("joined", () -> HomeMap.group(server, trip).getJSONObject("members").containsKey(server.userId("13800000001")));
	}

	@Test
	public void job9_logOutFromTheMenu() {
		// Bo's group is created before Ann's data, so that after logout the second login can be
		// checked to show only Bo's group.
		server.addGroup(server.addUser("13800000002", "pw2", "Bo"), "Bo's");
		MainActivity main = family();
		click(main, R.id.img_menu);
		MenuActivity menu = next(MenuActivity.class);
		click(menu, R.id.act_my_exit);
		clickPopupButton(menu, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		// The menu's result code and intent are passed back to the main screen, which acts on the
		// logout.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		LoginActivity login = next(LoginActivity.class);
		assertNull(SafeCloudApp.getMyLoginInfo());
		// another account logs in on the same phone
		type(login, R.id.edt_account, "13800000002");
		type(login, R.id.edt_password, "pw2");
		click(login, R.id.sign_in_button);
		MainActivity again = next(MainActivity.class);
		// `currentGroup` is static, so the check proves it now holds Bo's group rather than Ann's
		// Family.
		waitFor("Bo's group", () -> "Bo's".equals(MainActivity.currentGroup == null ? null : MainActivity.currentGroup.getGroupName()));
	}

	@Test
	public void job10_anUnreadMessageLightsTheMessageIcon() {
		MainActivity main = family();
		// Before any message arrives, the icon must come from the `img_message` drawable.
		assertEquals(R.drawable.img_message, shadowOf(main.messageIcon.getDrawable()).getCreatedFromResId());
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		// The sender id is "hxid" followed by the watch's id; the message is marked as coming from
		// the watch.
		message.setFrom("hxid" + dev);
		EMChatManager.getInstance().receiveMessage(message);
		waitFor("unread icon", () -> shadowOf(main.messageIcon.getDrawable()).getCreatedFromResId() == R.drawable.img_messaged);
	}

	@Test
	public void faults_aMemberCannotRenameDissolveOrRaiseEmergencyButLeaves() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		String bo = server.addUser("13800000002", "pw2", "Bo");
		// Ann hosts the group and Bo is only a member, and Bo is the one who logs in.
		family = server.addGroup(ann, "Family", bo);
		MainActivity main = login("13800000002", "pw2");
		waitFor("Family shows", () -> "Family".equals(main.titleText3.getText().toString()));
		main.rescueToggle.performClick();
		// For a member the toggle does not stay checked after the click.
		assertTrue(!main.rescueToggle.isChecked());
		click(main, R.id.img_drawer);
		GroupDetailActivity detail = next(GroupDetailActivity.class);
		waitFor("details", () -> detail.groupDetail != null);
		assertTrue(!detail.findViewById(R.id.et_group_name).isEnabled());
		// A member's quit only removes that member; the group survives with Ann, and its rescue
		// type stays 1.
		click(detail, R.id.txt_quit_group);
		clickPopupButton(detail, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("Bo left", () -> !HomeMap.group(server, family).getJSONObject("members").containsKey(bo));
		assertEquals(1, HomeMap.group(server, family).getIntValue("iRescueType"));
		assertTrue(HomeMap.group(server, family).getJSONObject("members").containsKey(ann));
	}
}
