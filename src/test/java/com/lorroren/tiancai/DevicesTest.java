/*
 * Exercises the watch screens end to end: adding a watch by its scanned serial, its detail page
 * and function grid, the commands and SMS settings sent to it, its guardians and groups, recharge,
 * health and track pages, recordings, and the flags that hide grid slots. loginAnnWithWatch binds
 * the watch SN to Ann and gives it a phone number; openDevice goes from the menu through the
 * friend list to the watch's DeviceDetailActivity. Results are checked in the server store, in the
 * commands and settings Devices reports, or in the last SMS sent. tapSlot finds buttons by slot
 * index rather than grid position, because sensor flags can remove slots.
 */
package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.media.MediaPlayer;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lorroren.tiancai.model.FunctionButton;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.amap.api.maps.model.LatLng;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import localserver.Devices;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import com.lorroren.tiancai.adapter.MessageVoicePlayClickListener;
import org.robolectric.util.ReflectionHelpers;

public class DevicesTest extends AppTestBase {
	static final String SN = "0123456789ABCDEF";
	String ann;

	MainActivity loginAnnWithWatch() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		server.addDevice(SN);
		server.bindDevice(SN, ann);
		// The watch's cTel is where every SMS command goes; each waitForSms check expects
		// "13900000009" as the destination.
		server.store().userBySn(SN).set("cTel", "13900000009");
		return login("13800000001", "secret1");
	}

	String deviceId() {
		// The watch's user id in the server store, found by serial. Intents and the server's
		// friend maps use this id, not SN.
		return server.store().userBySn(SN).id;
	}

	/** From the launcher: login → menu → friend list → the watch's row. */
	DeviceDetailActivity openDevice() {
		// With the watch bound, friendItems counts 2 (0 with no watch), and the watch is at list
		// position 1.
		return deviceFromFriendList(friendList(loginAnnWithWatch(), 2), 1);
	}

	FriendListActivity friendList(MainActivity main, int rows) {
		// A null main logs in here, which lets a test seed the server before any login.
		if (main == null) {
			main = login("13800000001", "secret1");
		}
		click(main, R.id.img_menu);
		click(next(MenuActivity.class), R.id.act_my_friend);
		FriendListActivity list = next(FriendListActivity.class);
		waitFor("the friend rows", () -> list.friendItems.size() == rows);
		return list;
	}

	DeviceDetailActivity deviceFromFriendList(FriendListActivity list, int row) {
		// The click passes a null view and uses only the position; idling lets the click start the
		// detail page.
		list.listView.performItemClick(null, row, row);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return next(DeviceDetailActivity.class);
	}

	/** Taps the list's scan button and hands it the scanned text. */
	void scan(FriendListActivity list, String text) {
		click(list, R.id.id_scan_code);
		// The scan must be started for a result; receiveResult returns the text under "userId", as
		// a finished scan would.
		ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
		shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("userId", text));
	}

	/** Taps the grid button of a slot (bindFunctionButtons' index). */
	void tapSlot(DeviceDetailActivity d, int slot) {
		// The grid is filled only after the page's data arrives, so the test waits before
		// searching it.
		waitFor("the function grid", () -> d.mFuncButtons.size() > 0);
		GridView grid = d.funcGrid;
		for (int i = 0; i < d.mFuncButtons.size(); i++) {
			if (((FunctionButton) d.mFuncButtons.get(i)).getIndex() == slot) {
				// i is the grid position, which is no longer the same as the slot index once any
				// slot has been removed.
				grid.performItemClick(null, i, 0);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		// Fails when the grid has no such slot, e.g. slot 4 when its sensor flag is off.
		throw new AssertionError("no slot " + slot);
	}

	@Test
	public void job1AddAWatchByItsScannedSerial() {
		MainActivity main = loginAnnWithWatchless();
		FriendListActivity list = friendList(main, 0);
		// Scanning a serial the server does not know opens AddDeviceMd5Activity to add it.
		scan(list, "backey://FEDCBA9876543210");
		AddDeviceMd5Activity md5 = next(AddDeviceMd5Activity.class);
		// The field is cleared first, so the value that appears can only have come from the scan.
		md5.deviceNumEdit.setText("");
		click(md5, R.id.ll_scan);
		ShadowActivity.IntentForResult again = shadowOf(md5).getNextStartedActivityForResult();
		assertEquals(ScanActivity.class.getName(), again.intent.getComponent().getClassName());
		shadowOf(md5).receiveResult(again.intent, Activity.RESULT_OK, new Intent().putExtra("userId", "backey://FEDCBA9876543210"));
		assertEquals("FEDCBA9876543210", md5.deviceNumEdit.getText().toString());
		// the scheme is read in any letter case
		md5.deviceNumEdit.setText("");
		click(md5, R.id.ll_scan);
		ShadowActivity.IntentForResult upper = shadowOf(md5).getNextStartedActivityForResult();
		shadowOf(md5).receiveResult(upper.intent, Activity.RESULT_OK, new Intent().putExtra("userId", "BACKEY://FEDCBA9876543210"));
		assertEquals("FEDCBA9876543210", md5.deviceNumEdit.getText().toString());
		click(md5, R.id.tv_title_right);
		AddDeviceInfoActivity info = next(AddDeviceInfoActivity.class);
		assertFalse(md5.isFinishing());
		// Choosing the child-device row together with this name and phone leads the server to
		// record iRegType 2 for the new watch.
		click(info, R.id.rl_child_device);
		info.nameEdit.setText("Grandpa");
		info.telEdit.setText("13900000002");
		click(info, R.id.tv_title_right);
		FriendListActivity after = next(FriendListActivity.class);
		// The info page finishes with RESULT_OK and a new friend list is shown, which lists the
		// new watch at position 1.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals("Grandpa", server.store().userBySn("FEDCBA9876543210").name());
		assertEquals(2, server.store().userBySn("FEDCBA9876543210").info.getIntValue("iRegType"));
		assertTrue(server.store().userBySn("FEDCBA9876543210").friends.containsKey(ann));
		waitFor("the new watch's row", () -> after.friendItems.size() == 2);
		DeviceDetailActivity d = deviceFromFriendList(after, 1);
		waitFor("its page", () -> "FEDCBA9876543210".equals(d.md5View.getText().toString()));
	}

	MainActivity loginAnnWithWatchless() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		return login("13800000001", "secret1");
	}

	@Test
	public void job2ThePageShowsTheWatchAndDeletesIt() {
		DeviceDetailActivity d = openDevice();
		waitFor("serial", () -> SN.equals(d.md5View.getText().toString()));
		click(d, R.id.delete_layout);
		// The deletion is confirmed by tapping the sure button of the page's private
		// infoTwoBtnPopup.
		clickPopupButton(d, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("the page to close", d::isFinishing);
		// Deleting removes Ann from the watch's friends at the server.
		assertFalse(server.store().userBySn(SN).friends.containsKey(ann));
	}

	@Test
	public void job3ListenSendsTheCommand() {
		DeviceDetailActivity d = openDevice();
		tapSlot(d, 2);
		// Slot 2 records a "listen" command for the watch, and the page reports it with the
		// take_listen_command_app text.
		waitFor("the command", () -> Devices.commands(server, SN).contains("listen"));
		waitFor("the popup", () -> d.getString(R.string.take_listen_command_app).equals(infoPopupText(d)));
	}

	@Test
	public void job4AlarmClockFromTheGridIsTextedToTheWatch() {
		DeviceDetailActivity d = openDevice();
		tapSlot(d, 14);
		AlarmClockActivity clock = next(AlarmClockActivity.class);
		// The alarm page gets the watch's user id, not its serial.
		assertEquals(deviceId(), clock.guardianId);
		// Clicking before the switch has its listener would not reach the app's code, so the test
		// waits for it.
		waitFor("the alarm", () -> ReflectionHelpers.getField(clock.alarmSwitch, "mOnCheckedChangeListener") != null);
		clock.alarmSwitch.performClick();
		click(clock, R.id.rl_alarm_time);
		// The time and mode dialogs are accepted unchanged. The expected SMS carries the time
		// 00:00 from the untouched picker and the days "1|2" returned from MonToSunActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(clock, R.id.rl_alarm_mode);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(clock, R.id.rl_frequency);
		ShadowActivity.IntentForResult days = shadowOf(clock).getNextStartedActivityForResult();
		assertEquals(MonToSunActivity.class.getName(), days.intent.getComponent().getClassName());
		shadowOf(clock).receiveResult(days.intent, Activity.RESULT_OK, new Intent().putExtra("rWeeks", "1|2"));
		click(clock, R.id.tv_title_right);
		assertEquals("13900000009", waitForSms("CLOCK#1#00:00#1|2").getDestinationAddress());
	}

	@Test
	public void job10TheWatchsFenceAlarmShowsOnItsPageAndOpensWithItsFence() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		server.addDevice(SN);
		server.bindDevice(SN, ann);
		server.addGroup(ann, "Family", deviceId());
		// A circle fence of radius 300 is added; the alarm is raised at another point and carries
		// the fence's id.
		String school = server.tracks().addCircleFence(deviceId(), "School", 31.23, 121.47, 300);
		server.tracks().raiseAlarmAt(SN, "200_3", "Left School", 31.25, 121.50, school);
		// Passing null to friendList logs in only after the fence and alarm have been seeded.
		DeviceDetailActivity d = deviceFromFriendList(friendList(null, 2), 1);
		waitFor("the alarm", () -> "Left School".equals(d.alarmInfoView.getText().toString()));
		assertEquals(View.VISIBLE, d.alarmLayout.getVisibility());
		// Tapping the alarm line opens AlarmDisplayActivity with the fence id, and it places the
		// alarm marker and computes the fence bounds.
		d.alarmLayout.performClick();
		AlarmDisplayActivity alarm = next(AlarmDisplayActivity.class);
		assertEquals(school, alarm.getIntent().getStringExtra("fenceId"));
		waitFor("the position and the fence", () -> alarm.alarmMarker != null && alarm.northEastPoint != null);
	}

	@Test
	public void job6TheQrCardIsTheWatchsSerial() throws Exception {
		DeviceDetailActivity d = openDevice();
		click(d, R.id.qrcode_layout);
		assertNotNull(next(DeviceQRCodeActivity.class));
		// The logged-in user's ak is passed as a query parameter of the QR request.
		String ak = SafeCloudApp.getMyLoginInfo().getCAk();
		// The QR image is fetched straight from the server URL rather than read from the screen.
		try (InputStream in = new URL(server.base() + "qr/getDeviceQrCodeV2.action?ak=" + ak + "&optId=" + deviceId()).openStream()) {
			BufferedImage img = ImageIO.read(in);
			int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)));
			assertEquals("backey://" + SN, new QRCodeReader().decode(bitmap).getText());
		}
	}

	@Test
	public void job8CheckInHistory() {
		DeviceDetailActivity d = openDevice();
		// The check-in is recorded after the page is open; the history page fetches it and shows
		// exactly 1 item.
		Devices.signIn(server, SN, "0", "Checked in at school");
		click(d, R.id.sign_history_layout);
		SignHistoryActivity h = next(SignHistoryActivity.class);
		waitFor("the check-in", () -> h.items != null && h.items.size() == 1);
	}

	ShadowSmsManager.TextSmsParams waitForSms(String text) {
		// Only the last SMS sent is examined, so the expected text must be the most recent one at
		// the time of the wait.
		waitFor("the SMS " + text, () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null
				&& text.equals(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText()));
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The intent of the next activity the app starts (without showing it). */
	Intent nextIntent(Class<?> cls) {
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName(), () -> {
			Intent i;
			// Intents started earlier for other pages are drained and dropped until one of the
			// requested class is found.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The popup a view shows itself in (the add-number forms, the swipe menus). */
	PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void job2EditProfileRenameShareAndAvatar() throws Exception {
		MainActivity main = loginAnnWithWatch();
		// The first contact's phone is set at the server before the page opens; seeing it in the
		// field shows the page's own data has arrived.
		server.store().userBySn(SN).set("cFirstConTel", "13700000003");
		DeviceDetailActivity d = deviceFromFriendList(friendList(main, 2), 1);
		// the page's own refresh must land before the edits, or it writes over them
		waitFor("the refreshed watch", () -> "13700000003".equals(d.contactTelEdit.getText().toString())
				&& refreshed(d));
		d.contactNameEdit.setText("Mum");
		d.nicknameEdit.setText("Grandpa");
		// The female radio button is saved at the server as guaGender "2".
		d.findViewById(R.id.radio_elder_female).performClick();
		click(d, R.id.txt_elder_birthday);
		assertTrue(d.datePicker.isAdded());
		// The month is zero-based: 1950, 0, 2 is saved as "1950-01-02".
		d.onDateSet(d.datePicker, 1950, 0, 2);
		click(d, R.id.tv_title_right);
		waitFor("the saved profile", () -> "Mum".equals(server.store().userBySn(SN).info.getString("cFirstConName")));
		// The nickname is saved on Ann's friend entry for the watch, not on the watch's own
		// record.
		assertEquals("Grandpa", server.store().user(ann).friends.get(deviceId()).nickname);
		assertEquals("2", server.store().userBySn(SN).info.getString("guaGender"));
		assertEquals("1950-01-02", server.store().userBySn(SN).info.getString("dBirthday"));
		click(d, R.id.img_contact_dial);
		// The dial icon only asks for confirmation in the two-button popup; no call is started
		// here.
		assertEquals(d.getString(R.string.call_contant_tel_confirm), popupText(d, "infoTwoBtnPopup"));
		click(d, R.id.txt_province_city);
		// The province field opens AddrSpinActivity for a result.
		assertEquals(AddrSpinActivity.class.getName(), shadowOf(d).getNextStartedActivityForResult().intent.getComponent().getClassName());

		click(d, R.id.status_layout);
		// The share menu lives in the private sharePopup field. Its WeChat row starts a chooser
		// whose wrapped intent's text contains the server's base URL.
		waitFor("the share menu", () -> ReflectionHelpers.getField(d, "sharePopup") != null
				&& ((PopupWindow) ReflectionHelpers.getField(d, "sharePopup")).isShowing());
		((PopupWindow) ReflectionHelpers.getField(d, "sharePopup")).getContentView().findViewById(R.id.rl_share_wechat).performClick();
		waitFor("the chooser", () -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return i != null && Intent.ACTION_CHOOSER.equals(i.getAction())
					&& ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(server.base());
		});

		java.io.File photo = java.io.File.createTempFile("avatar", ".jpg");
		Files.write(photo.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		click(d, R.id.img_avatar);
		ShadowActivity.IntentForResult gallery = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(ImageGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
		// The gallery result leads to a crop request, and both steps return the same path under
		// "uri".
		shadowOf(d).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("uri", photo.getPath()));
		ShadowActivity.IntentForResult crop = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
		shadowOf(d).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("uri", photo.getPath()));
		waitFor("the avatar", () -> !server.store().userBySn(SN).info.getString("cAvatar").isEmpty());
		assertEquals(5, server.file(server.store().userBySn(SN).info.getString("cAvatar")).length);
	}

	@Test
	public void job2AFriendOfTheWatchOnlyRenamesIt() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		server.addDevice(SN);
		// The watch and Ann are made friends without binding, so on this page Ann can only rename
		// the watch.
		server.addFriend(deviceId(), ann);
		DeviceDetailActivity d = deviceFromFriendList(friendList(login("13800000001", "secret1"), 2), 1);
		waitFor("serial", () -> SN.equals(d.md5View.getText().toString()));
		d.nicknameEdit.setText("Grandpa");
		click(d, R.id.tv_title_right);
		// Saving stores the nickname on Ann's friend entry and answers with update_success.
		waitFor("the nickname", () -> "Grandpa".equals(server.store().user(ann).friends.get(deviceId()).nickname));
		waitFor("the answer", () -> d.getString(R.string.update_success).equals(infoPopupText(d)));
	}

	@Test
	public void job2ASaveThatLeavesTheNicknameKeepsIt() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		server.addDevice(SN);
		server.bindDevice(SN, ann);
		// The nickname is set on Ann's friend entry before login, so the page shows it when it
		// opens.
		server.store().user(ann).friends.get(deviceId()).nickname = "Grandpa";
		DeviceDetailActivity d = deviceFromFriendList(friendList(login("13800000001", "secret1"), 2), 1);
		waitFor("the refreshed watch", () -> "Grandpa".equals(d.nicknameEdit.getText().toString()) && refreshed(d));
		// Only the contact name is changed; after saving, the page's user must still carry the
		// nickname set above.
		d.contactNameEdit.setText("Mum");
		click(d, R.id.tv_title_right);
		waitFor("the answer", () -> d.getString(R.string.update_success).equals(infoPopupText(d)));
		assertEquals("Mum", server.store().userBySn(SN).info.getString("cFirstConName"));
		assertEquals("Grandpa", d.user.getFriendNickname());
	}

	@Test
	public void job3VibrateShutdownAndSos() {
		DeviceDetailActivity d = openDevice();
		tapSlot(d, 3);
		waitFor("vibrate", () -> Devices.commands(server, SN).contains("vibrate"));
		tapSlot(d, 4);
		waitFor("shutdown", () -> Devices.commands(server, SN).contains("shutdown"));
		// The SOS slot uses the stored last location, so the command starts with "sos 39." from
		// the latitude 39.9.
		PrefsUtils.setMyLastLocation(new LatLng(39.9, 116.4));
		tapSlot(d, 6);
		waitFor("the SOS", () -> Devices.commands(server, SN).stream().anyMatch(c -> c.startsWith("sos 39.")));
	}

	@Test
	public void job3LostMonitorStartsOnTheWatchNearbyAndStops() {
		FriendListActivity list = friendList(loginAnnWithWatch(), 2);
		DeviceDetailActivity first = deviceFromFriendList(list, 1);
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth is enabled before slot 8 is tapped, so the confirmed start leads to a
		// low-energy scan.
		shadowOf(bt).setEnabled(true);
		tapSlot(first, 8);
		confirm(first);
		BluetoothDevice watch = ShadowBluetoothDevice.newInstance("11:22:33:44:55:01");
		shadowOf(watch).setName("backey://" + SN);
		waitFor("the scan", () -> !shadowOf(bt).getLeScanCallbacks().isEmpty());
		advertise(bt, watch);
		// After the advert, the device address is under monitoring and slot 8 reads stop_monitor.
		assertTrue(SafeCloudApp.isLostMonitor("11:22:33:44:55:01"));
		assertEquals(R.string.stop_monitor, slotText(first, 8));
		back(first);
		// Opening the watch again from the same list creates a new detail page.
		DeviceDetailActivity d = deviceFromFriendList(list, 1);
		// the page shows the cached watch at once and rebuilds its slots when its own refresh lands:
		// the stop taps a slot of the rebuilt grid
		waitFor("the refreshed page", () -> refreshed(d));
		assertEquals(R.string.stop_monitor, slotText(d, 8));
		tapSlot(d, 8);
		confirm(d);
		assertFalse(SafeCloudApp.isLostMonitor("11:22:33:44:55:01"));
		assertEquals(R.string.lost_monitor, slotText(d, 8));
		// Once monitoring has stopped, a new advert from the watch does not restart it.
		advertise(bt, watch);
		assertFalse(SafeCloudApp.isLostMonitor("11:22:33:44:55:01"));
	}

	private void advertise(BluetoothAdapter bt, BluetoothDevice watch) {
		// The loop runs over a copy of the callbacks list, so a callback that registers or
		// unregisters during the loop does not disturb the iteration.
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(bt).getLeScanCallbacks())) {
			callback.onLeScan(watch, -60, new byte[0]);
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The page's own refresh (onResume, under its progress popup) has landed and rebound the page. */
	private boolean refreshed(DeviceDetailActivity d) {
		// False while the private progressPopup is showing.
		return !((PopupWindow) ReflectionHelpers.getField(d, "progressPopup")).isShowing();
	}

	/**
	 * Returns the string resource id of the label for that slot.
	 */
	private int slotText(DeviceDetailActivity d, int slot) {
		for (Object fb : d.mFuncButtons) {
			if (((FunctionButton) fb).getIndex() == slot) {
				return ((FunctionButton) fb).getTextId();
			}
		}
		throw new AssertionError("no slot " + slot);
	}

	@Test
	public void job4PositioningIntervalAndGpsModeAreTexted() {
		// The phone's own number is set to Ann's number before the page opens.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000001");
		DeviceDetailActivity d = openDevice();
		tapSlot(d, 1);
		ChooseLocatingFrequent f = next(ChooseLocatingFrequent.class);
		// The page first loads the current interval of 900 from the server.
		waitFor("the status", () -> f.interval == 900);
		// Choosing safe mode and confirming texts "INTERVAL#60" to the watch and saves an interval
		// of 60 at the server.
		click(f, R.id.rlSafeMode);
		clickPopupButton(f, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		assertEquals("13900000009", waitForSms("INTERVAL#60").getDestinationAddress());
		waitFor("the interval", () -> Integer.valueOf(60).equals(Devices.setting(server, SN, "interval")));
		// Slot 17 with confirmation texts "GPS#1" and saves gps as the string "1".
		tapSlot(d, 17);
		clickPopupButton(d, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		assertEquals("13900000009", waitForSms("GPS#1").getDestinationAddress());
		waitFor("GPS mode", () -> "1".equals(Devices.setting(server, SN, "gps")));
	}

	@Test
	public void job4SilenceAndRemoteVibration() {
		DeviceDetailActivity d = openDevice();
		tapSlot(d, 15);
		SetSilenceTimeActivity s = next(SetSilenceTimeActivity.class);
		waitFor("the schedule", () -> ReflectionHelpers.getField(s.silenceSwitch, "mOnCheckedChangeListener") != null);
		// The switch is turned on with a 22:00 to 07:00 window and days 1 to 5, which together
		// give "SILENCE#1#22:00-07:00#1|2|3|4|5".
		s.silenceSwitch.setChecked(true);
		s.startTimeView.setText("22:00");
		s.endTimeView.setText("07:00");
		click(s, R.id.rlFrequency);
		ShadowActivity.IntentForResult days = shadowOf(s).getNextStartedActivityForResult();
		shadowOf(s).receiveResult(days.intent, Activity.RESULT_OK, new Intent().putExtra("rWeeks", "1|2|3|4|5"));
		click(s, R.id.tv_title_right);
		assertEquals("13900000009", waitForSms("SILENCE#1#22:00-07:00#1|2|3|4|5").getDestinationAddress());

		tapSlot(d, 16);
		RemoteVibrateActivity v = next(RemoteVibrateActivity.class);
		waitFor("the durations", () -> v.vibrateParams.size() == 4);
		// Of the 4 durations, grid position 1 is saved at the server as a vibrate setting of 10.
		v.gvVibrate.performItemClick(null, 1, 0);
		click(v, R.id.tv_title_right);
		waitFor("the duration", () -> Integer.valueOf(10).equals(Devices.setting(server, SN, "vibrate")));
		// The vibrate button, once confirmed, texts "VIBRATE#" followed by the phone number.
		click(v, v.btnVibrate.getId());
		clickPopupButton(v, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitForSms("VIBRATE#13800000001");
	}

	@Test
	public void job4WhiteListAndFamilyNumbers() {
		DeviceDetailActivity d = openDevice();
		click(d, R.id.white_list_layout);
		DeviceWhiteListActivity w = next(DeviceWhiteListActivity.class);
		waitFor("the list", () -> w.whiteListView.getAdapter().getCount() > 0);
		// Tapping row 0 opens the input popup; the number entered there and saved is texted as
		// "SOS#13700000001".
		w.whiteListView.performItemClick(null, 0, 0);
		((TextView) latestPopup().getContentView().findViewById(R.id.strInpuntNo)).setText("13700000001");
		latestPopup().getContentView().findViewById(R.id.strOK).performClick();
		click(w, R.id.tv_title_right);
		assertEquals("13900000009", waitForSms("SOS#13700000001").getDestinationAddress());

		click(d, R.id.love_tel_layout);
		LoveTelsActivity l = next(LoveTelsActivity.class);
		waitFor("the list", () -> l.listView.getAdapter().getCount() > 0);
		// The name and number entered here are texted as "FAMILY#13700000002|Dad"; the server
		// stores the part after '#' as loveTels.
		l.listView.performItemClick(null, 0, 0);
		((TextView) latestPopup().getContentView().findViewById(R.id.etName)).setText("Dad");
		((TextView) latestPopup().getContentView().findViewById(R.id.etBbcTel)).setText("13700000002");
		latestPopup().getContentView().findViewById(R.id.btnOk).performClick();
		click(l, R.id.tv_title_right);
		assertEquals("13900000009", waitForSms("FAMILY#13700000002|Dad").getDestinationAddress());
		assertEquals("13700000002|Dad", Devices.setting(server, SN, "loveTels"));
	}

	@Test
	public void job5GuardiansAndGroupsOfTheWatch() {
		DeviceDetailActivity d = openDevice();
		String bob = server.addUser("13800000002", "secret2", "Bob");
		// Bob is bound as well, so the watch has two guardians.
		server.bindDevice(SN, bob);
		String family = server.addGroup(ann, "Family", deviceId());
		click(d, R.id.friend_list_layout);
		DeviceFriendListActivity f = next(DeviceFriendListActivity.class);
		waitFor("the guardians", () -> f.friendList.size() == 2);
		// The order of the two guardians is not fixed, so the test picks Bob's row by his id.
		int row = bob.equals(f.friendList.get(0).getCFriendId()) ? 0 : 1;
		swipeMenu(f.listView, row, 0);
		clickPopupButton(f, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		waitFor("Bob removed", () -> !server.store().userBySn(SN).friends.containsKey(bob));
		// Removing Bob leaves Ann as a guardian.
		assertTrue(server.store().userBySn(SN).friends.containsKey(ann));

		click(d, R.id.group_layout);
		DeviceGroupListActivity g = next(DeviceGroupListActivity.class);
		waitFor("the groups", () -> g.groups.size() == 1);
		swipeMenu(g.groupListView, 0, 0);
		clickPopupButton(g, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		// Removing the group from the watch takes only the watch out of it; Ann stays a member.
		waitFor("the watch out of the group", () -> !Devices.inGroup(server, family, deviceId()));
		assertTrue(Devices.inGroup(server, family, ann));
	}

	@Test
	public void job7RechargeIsNotPaid() {
		MainActivity main = loginAnnWithWatch();
		// The validity set here is the base for the expiry date shown after choosing a recharge
		// pack.
		server.store().userBySn(SN).set("dValidity", "2027-01-31");
		click(main, R.id.img_menu);
		click(next(MenuActivity.class), R.id.act_my_product);
		ProductListActivity p = next(ProductListActivity.class);
		waitFor("the products", () -> p.products.size() == 2);
		p.productListView.performItemClick(null, 0, 0);
		MyDeviceListActivity m = next(MyDeviceListActivity.class);
		waitFor("my watch", () -> m.deviceList.size() == 1);
		m.lvMyDevice.performItemClick(null, 0, 0);
		DeviceRechargeActivity r = next(DeviceRechargeActivity.class);
		waitFor("the packs", () -> r.gvRecharge.getAdapter() != null && r.gvRecharge.getAdapter().getCount() == 2);
		// The pack at position 1 is expected to move the expiry to two years after that validity.
		r.gvRecharge.performItemClick(null, 1, 0);
		assertTrue(r.txtAfterRecharge.getText().toString().endsWith("2029年01月31日"));
		click(r, R.id.rl_recharge);
		// The payment fails with a toast, and the recharge page stays open.
		waitFor("the answer", () -> "支付失败".equals(lastToast()));
		assertFalse(r.isFinishing());
	}

	@Test
	public void job10HealthAndTrackPagesOpenWithTheWatch() {
		DeviceDetailActivity d = openDevice();
		// Each slot starts a page for the watch. The watch id is passed as "id" to the track list
		// and track map, and as "cFriendId" to the friend map and health chart; nextIntent drops
		// the intents of earlier taps.
		tapSlot(d, 7);
		assertEquals(deviceId(), nextIntent(TrackListActivity.class).getStringExtra("id"));
		tapSlot(d, 9);
		assertEquals(deviceId(), nextIntent(TrackMapActivity.class).getStringExtra("id"));
		tapSlot(d, 10);
		assertEquals(deviceId(), nextIntent(FriendMapActivity.class).getStringExtra("cFriendId"));
		for (int slot : new int[] { 12, 13 }) {
			tapSlot(d, slot);
			assertEquals(deviceId(), nextIntent(HealthChartActivity.class).getStringExtra("cFriendId"));
		}
		// Slot 11 is shown with next so its label can be read: "Device CDEF", from the end of the
		// serial.
		tapSlot(d, 11);
		HealthChartActivity h = next(HealthChartActivity.class);
		assertEquals("Device CDEF", ((TextView) h.findViewById(R.id.txt_health_device)).getText().toString());
	}
	@Test
	public void job9ARecordingMessageOpensAndPlays() throws Exception {
		MainActivity main = loginAnnWithWatch();
		String key = Devices.recording(server, SN, new byte[] { '#', '!', 'A', 'M', 'R', 10, 1, 2 });
		click(main, R.id.img_menu);
		click(next(MenuActivity.class), R.id.act_my_rc_center);
		MessageCategoryActivity categories = next(MessageCategoryActivity.class);
		waitFor("the categories", () -> categories.categories.size() == 4);
		// Category position 3 is the fourth category, where the watch's recording is filed.
		categories.categoryList.performItemClick(null, 3, 3);
		MessageCenterActivity inbox = next(MessageCenterActivity.class);
		waitFor("the recording", () -> MessageCenterActivity.messageList.size() == 1);
		// Adapter position 1 is the first message, as in ChatTest's inbox.
		inbox.listView.performItemClick(inbox.listView.getAdapter().getView(1, null, inbox.listView), 1, 0);
		RemoteAudioDetailActivity audio = next(RemoteAudioDetailActivity.class);
		waitFor("the watch", () -> "Device CDEF".equals(audio.nameText.getText().toString()));

		// the first tap downloads the file from the server; the download lands in the voice cache
		audio.voiceImage.performClick();
		DownloadManager dm = (DownloadManager) audio.getSystemService(Context.DOWNLOAD_SERVICE);
		// The first tap queues one download for the server's base URL, then "file/", then the key.
		String url = shadowOf(shadowOf(dm).getRequest(0)).getUri().toString();
		assertEquals(server.base() + "file/" + key, url);
		// The test fetches the file itself and writes it to the voice cache path the app reads
		// from.
		java.io.File local = new java.io.File(com.lorroren.tiancai.utils.Utils.getVoiceLocalUrl(key));
		local.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream()) {
			Files.write(local.toPath(), in.readAllBytes());
		}
		// The path is registered with a duration of 3000 ms, so the shadow media player can
		// prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The second tap plays the cached file: playing becomes true and the static mediaPlayer is
		// in state STARTED.
		audio.voiceImage.performClick();
		assertTrue(MessageVoicePlayClickListener.playing);
		MediaPlayer player = ReflectionHelpers.getStaticField(MessageVoicePlayClickListener.class, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}
	@Test
	public void faultsABoundWatchOffersItsGuardiansAndAWrongSerialIsRefused() {
		MainActivity main = loginAnnWithWatchless();
		String bob = server.addUser("13800000002", "secret2", "Bob");
		server.addDevice(SN);
		server.bindDevice(SN, bob);
		FriendListActivity list = friendList(main, 0);
		// Scanning a watch already bound to Bob opens FriendConfirmActivity with type
		// "adddirectly" and the watch's id in userInfo, and shows a toast.
		scan(list, "backey://" + SN);
		Intent confirm = nextIntent(FriendConfirmActivity.class);
		assertEquals("adddirectly", confirm.getStringExtra("type"));
		assertTrue(confirm.getStringExtra("userInfo").contains(deviceId()));
		assertEquals("This device already has a guardian", lastToast());

		// An unknown serial gets a refusal toast and opens no new page.
		scan(list, "backey://12345");
		waitFor("the refusal", () -> "No device with this serial".equals(lastToast()));
		Intent i;
		// Only ScanActivity intents may remain in the queue of started activities.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertEquals(ScanActivity.class.getName(), i.getComponent().getClassName());
		}
	}

	@Test
	public void faultsTheSensorFlagsTurnGridSlotsOff() {
		ann = server.addUser("13800000001", "secret1", "Ann");
		server.addDevice(SN);
		server.bindDevice(SN, ann);
		// flag 3 off: no shutdown (slot 4); flag 4 off: no history track or lost monitor (7, 8) and no map
		server.store().userBySn(SN).set("cSensor", "1110011111111111");
		DeviceDetailActivity d = deviceFromFriendList(friendList(null, 2), 1);
		waitFor("the function grid", () -> d.mFuncButtons.size() > 0);
		List<Integer> slots = new ArrayList<>();
		for (Object b : d.mFuncButtons) {
			slots.add(((FunctionButton) b).getIndex());
		}
		// Of slots 0 to 17, only 4, 7 and 8 are missing, and the map panel is hidden as well.
		assertEquals(List.of(0, 1, 2, 3, 5, 6, 9, 10, 11, 12, 13, 14, 15, 16, 17), slots);
		assertEquals(View.GONE, d.mapPanel.getVisibility());
	}
}
