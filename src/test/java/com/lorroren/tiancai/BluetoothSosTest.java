package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.bluetooth.BLEDeviceScanService;
import com.lorroren.tiancai.sos.SOSActivity;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

public class BluetoothSosTest extends AppTestBase {
	/**
	 * Tag addresses: the tests give MINE the name of Ann's SN0001 and give OTHER tags she does not
	 * own.
	 */
	static final String MINE = "11:22:33:44:55:01", OTHER = "11:22:33:44:55:02";

	/**
	 * Keyed by component class name and kept for the whole test, so a later start reaches the
	 * instance an earlier start created, as on a device.
	 */
	private final Map<String, Service> services = new HashMap<>();
	private Application app;
	private BluetoothAdapter adapter;
	/**
	 * Ann's user id as addUser returns it, checked against the userId of the menu SOS upload.
	 */
	private String ann;

	@Before
	public void bluetoothOn() {
		app = RuntimeEnvironment.getApplication();
		// the app keeps these in statics; each test starts as a fresh install would
		SafeCloudApp.getLastDeviceList().clear();
		ReflectionHelpers.setStaticField(SafeCloudApp.class, "lostMonitor", null);
		// The scan service starts idle and allowed to scan, whatever an earlier test left.
		BLEDeviceScanService.isScanning = false;
		BLEDeviceScanService.scanEnabled = true;
		ReflectionHelpers.setStaticField(com.lorroren.tiancai.sos.ScreenReceiver.class, "inCall", false);
		// Declares LE support on the shadow package manager, so checks for FEATURE_BLUETOOTH_LE
		// see it.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		ann = server.addUser("13800000001", "secret1", "Ann");
		server.addDevice("SN0001");
		server.bindDevice("SN0001", ann);
		// SN0002 stays unbound, so a tag named for it counts as someone else's.
		server.addDevice("SN0002");
	}

	@Test
	public void nearbyTagsAreSplitIntoMineAndOthersAndAnothersTagOpensAddDevice() {
		// Three tags: Ann's, an unbound one, and one with no name, which the assertions expect to
		// appear in neither list.
		BLEDeviceScanActivity scan = openScanScreen();
		advertise(MINE, "backey://SN0001");
		advertise(OTHER, "backey://SN0002");
		advertise("11:22:33:44:55:03", null);
		waitFor("the scan to end", () -> scan.myDevices.size() == 1);
		assertEquals(1, scan.otherDeviceList.getAdapter().getCount());
		// Ann's tag shows the device's display name, while the other list shows the raw advertised
		// name.
		assertEquals("Device 0001", rowText(scan.myDeviceList));
		assertEquals("backey://SN0002", rowText(scan.otherDeviceList));

		// The lost button on another's tag puts its address under watch, just as for one's own
		// tags.
		row(scan.otherDeviceList).findViewById(R.id.img_lost).performClick();
		assertTrue(SafeCloudApp.isLostMonitor(OTHER));
		row(scan.otherDeviceList).findViewById(R.id.img_bond).performClick();
		AddDeviceInfoActivity add = next(AddDeviceInfoActivity.class);
		// The add step receives the serial, which is the advertised name without its scheme
		// prefix.
		assertEquals("SN0002", add.getIntent().getStringExtra("md5"));
	}

	@Test
	public void aWatchedTagLeavingRangeRaisesTheNoticeThatOpensTheSearch() throws Exception {
		BLEDeviceScanActivity scan = openScanScreen();
		BluetoothDevice tag = advertise(MINE, "backey://SN0001");
		waitFor("the scan to end", () -> scan.myDevices.size() == 1);
		row(scan.myDeviceList).findViewById(R.id.img_lost).performClick();
		assertTrue(SafeCloudApp.isLostMonitor(MINE));

		// MainActivity's 15 s alarm starts the connect service, which connects to the watched tag
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The next scheduled alarm is expected to repeat every 15000 ms; firing it sends its
		// intent, and runServices then creates the service that it started.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(15000L, alarm.getIntervalMs());
		shadowOf(alarms).fireAlarm(alarm);
		runServices();
		// The first GATT connection the app opened to the tag.
		BluetoothGatt gatt = shadowOf(tag).getBluetoothGatts().get(0);
		// The service must be discoverable before the connection change, or discovery would not
		// find a103 and a101.
		shadowOf(gatt).addDiscoverableService(tagService());
		shadowOf(tag).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		// after the key, the tag gets the phone's last position
		LatLng here = PrefsUtils.getMyLastLocation();
		// Only the latest write is visible, so this checks the position, not the key before it; a
		// last location of 30.2, 120.1 would give "*LOC#30.2#120.1".
		assertEquals("*LOC#" + here.latitude + "#" + here.longitude, new String(shadowOf(gatt).getLatestWrittenBytes()));

		// A drop of the watched tag's connection is expected to post a notice naming the device.
		shadowOf(tag).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.did_in_monitor, "Device 0001"), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the notice's content intent must start the search screen.
		notice.contentIntent.send();
		assertNotNull(next(BTDevicesSearchActivity.class));
	}

	/**
	 * After login and the first service run, the scan service must hold exactly one LE callback;
	 * switching on again must not add a second.
	 */
	@Test
	public void bluetoothSwitchedOffStopsTheScanAndOnStartsIt() {
		login("13800000001", "secret1");
		runServices();
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
		switchBluetooth(false);
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		switchBluetooth(true);
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

		// off also ends the 15 s connect alarm
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Polls until some alarm is scheduled, so the later null check proves the switch-off
		// removed it rather than that it never existed.
		waitFor("the connect alarm", () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		switchBluetooth(false);
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void fivePowerPressesSendAnSosAndTheUploadsGoOnInSosMode() {
		login("13800000001", "secret1");
		runServices();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Every provider gets the fix, so it reaches the app whichever provider it listens on.
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).simulateLocation(fix(provider, 30.2, 120.1));
		}
		waitFor("the first position", () -> uploads().size() == 1);
		// The first report is a plain one, not an SOS.
		assertEquals("", uploads().get(0).getString("sos"));

		pressPower(5);
		waitFor("the SOS upload", () -> uploads().size() == 2);
		assertEquals("1", uploads().get(1).getString("sos"));
		assertNotNull(next(SOSActivity.class));
		// Delivers the starts the SOS screen caused, after which later uploads must keep the SOS
		// flag.
		runServices();
		waitFor("the SOS-mode upload", () -> uploads().size() == 3);
		assertEquals("1", uploads().get(2).getString("sos"));
		// The user's own info must also carry the SOS flag.
		assertEquals(1, TopBannerActivity.getMyInfo().getIShowFlag());
	}

	@Test
	public void theMenusSosAsksFirstThenUploadsWithSos() {
		MainActivity main = login("13800000001", "secret1");
		click(main, R.id.img_menu);
		MenuActivity menu = next(MenuActivity.class);
		click(menu, R.id.rl_sos);
		// The menu asks before sending anything, so no upload exists until the question is
		// answered yes.
		assertEquals(menu.getString(R.string.pls_confirm_send_sos), popupText(menu, "infoTwoBtnPopup"));
		clickPopupButton(menu, "infoTwoBtnPopup", R.id.btn_info_popup_sure);
		// Waits for both, because the upload and the flag on the user's info may land at different
		// looper turns.
		waitFor("the SOS upload", () -> uploads().size() == 1 && TopBannerActivity.getMyInfo().getIShowFlag() == 1);
		assertEquals("1", uploads().get(0).getString("sos"));
		assertEquals(ann, uploads().get(0).getString("userId"));
		// then, as after five presses, the SOS screen puts the position upload in SOS mode
		next(SOSActivity.class);
		runServices();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).simulateLocation(fix(provider, 30.2, 120.1));
		}
		waitFor("the SOS-mode upload", () -> uploads().size() == 2);
		assertEquals("1", uploads().get(1).getString("sos"));
	}

	// ---- the rules these jobs rest on ----

	@Test
	public void fewerThanFivePressesOrPressesDuringACallRaiseNoSos() {
		login("13800000001", "secret1");
		runServices();
		// Four presses alternate off, on, off, on, one short of an SOS.
		pressPower(4);
		assertFalse(sosOpened());
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// While ringing, a further press opens nothing; each pressPower call starts again at
		// screen-off, so both single presses here send ACTION_SCREEN_OFF.
		callState(tm, TelephonyManager.CALL_STATE_RINGING);
		pressPower(1);
		assertFalse(sosOpened());
		callState(tm, TelephonyManager.CALL_STATE_IDLE);
		// Once the call is idle, a single press is enough, so presses from before the call still
		// count.
		pressPower(1);
		assertTrue(sosOpened());
		waitFor("the SOS upload", () -> uploads().size() == 1);
	}

	@Test
	public void aTagSeenTwiceIsListedOnce() {
		BLEDeviceScanActivity scan = openScanScreen();
		// The same address reported twice must give one row.
		advertise(OTHER, "tag");
		advertise(OTHER, "tag");
		waitFor("the scan to end", () -> scan.otherDeviceList.getAdapter().getCount() > 0);
		assertEquals(1, scan.otherDeviceList.getAdapter().getCount());
		assertEquals(View.INVISIBLE, row(scan.otherDeviceList).findViewById(R.id.img_bond).getVisibility());
	}

	@Test
	public void aWatchFoundByBluetoothIsListedAndLeadsToTheAddStep() {
		MainActivity main = login("13800000001", "secret1");
		click(main, R.id.img_menu);
		click(next(MenuActivity.class), R.id.act_my_friend);
		FriendListActivity list = next(FriendListActivity.class);
		click(list, R.id.id_scan_code);
		// The code scanner is started for a result; the test answers for it with a scanned watch
		// id.
		Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("userId", "backey://0000000000000001"));
		AddDeviceMd5Activity md5 = next(AddDeviceMd5Activity.class);
		click(md5, R.id.ll_blue_tooth);
		Intent pick = shadowOf(md5).getNextStartedActivityForResult().intent;
		// The picker is built from the intent the add screen started for a result, so its result
		// can be handed back below.
		BluetoothSignActivity sign = show(BluetoothSignActivity.class, pick);
		BluetoothDevice watch = ShadowBluetoothDevice.newInstance(OTHER);
		shadowOf(watch).setName("backey://FEDCBA9876543210");
		// RSSI goes in as a short, the type the system uses for this extra.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, watch)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
		shadowOf(Looper.getMainLooper()).idle();
		ListView found = (ListView) sign.findViewById(R.id.lv_bluetooth);
		View row = row(found);
		// The row shows the watch's name without its scheme prefix.
		assertEquals("FEDCBA9876543210", ((TextView) row.findViewById(R.id.txt_bluetooth_name)).getText().toString());
		found.performItemClick(row, 0, 0);
		// Robolectric does not route results between separately built activities, so the picker's
		// result is passed back by hand.
		shadowOf(md5).receiveResult(pick, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		click(md5, R.id.tv_title_right);
		assertEquals("FEDCBA9876543210", next(AddDeviceInfoActivity.class).getIntent().getStringExtra("md5"));
	}

	@Test
	public void theWatchSearchPausedSearchesAgainOnResumeAndClosesOnlyWhenAScanFindsNothing() {
		// Built directly, with no login, since only the search's pause and resume behaviour is
		// under test.
		org.robolectric.android.controller.ActivityController<BluetoothSignActivity> controller =
				Robolectric.buildActivity(BluetoothSignActivity.class).setup();
		BluetoothSignActivity sign = controller.get();
		controller.pause();
		assertFalse(adapter.isDiscovering());
		// Android reports the scan that onPause cancelled as finished
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sign.isFinishing());
		controller.resume();
		// Resuming must start a new discovery.
		assertTrue(adapter.isDiscovering());
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		// A discovery that ends while the screen is resumed and has found nothing closes the
		// screen.
		assertTrue(sign.isFinishing());
	}

	@Test
	public void aNewSearchClosesTheConnectionsToWatchedTagsThatTheLastOneOpened() {
		BTDevicesSearchActivity search = show(BTDevicesSearchActivity.class, null);
		// Puts OTHER under watch, so the search connects to it when it is found.
		SafeCloudApp.addLostMonitor(OTHER);
		BluetoothDevice tag = ShadowBluetoothDevice.newInstance(OTHER);
		shadowOf(tag).setName("backey://SN0002");
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, tag));
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		// The found tag is listed, and its connection stays open after the discovery that found it
		// ends.
		assertEquals(1, search.otherDevices.size());
		BluetoothGatt gatt = shadowOf(tag).getBluetoothGatts().get(0);
		assertFalse(shadowOf(gatt).isClosed());
		// Only the start of the next discovery closes that connection.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(gatt).isClosed());
	}

	@Test
	public void withBluetoothOffTheScanScreenAsksAndDecliningClosesIt() {
		// The adapter is off before login, so the scan screen meets it off.
		shadowOf(adapter).setEnabled(false);
		MainActivity main = login("13800000001", "secret1");
		click(main, R.id.img_menu);
		click(next(MenuActivity.class), R.id.act_my_ble_device);
		BLEDeviceScanActivity scan = next(BLEDeviceScanActivity.class);
		Intent ask = shadowOf(scan).getNextStartedActivity();
		// The screen asks the system to turn Bluetooth on; a cancelled answer must finish it.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		shadowOf(scan).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertTrue(scan.isFinishing());
	}

	// ---- helpers ----

	private BLEDeviceScanActivity openScanScreen() {
		MainActivity main = login("13800000001", "secret1");
		click(main, R.id.img_menu);
		MenuActivity menu = next(MenuActivity.class);
		click(menu, R.id.act_my_ble_device);
		BLEDeviceScanActivity scan = next(BLEDeviceScanActivity.class);
		// Runs the services so the scan service has registered its LE callback before any
		// advertise call.
		runServices();
		return scan;
	}

	/** A tag near the phone answers the running LE scan. */
	private BluetoothDevice advertise(String address, String name) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		// Iterates a copy, so a callback that stops or restarts the scan cannot change the list
		// mid-loop; each callback gets RSSI -60 and an empty scan record.
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			callback.onLeScan(device, -60, new byte[0]);
		}
		return device;
	}

	/** The power button toggles the screen off and on. */
	private void pressPower(int times) {
		for (int i = 0; i < times; i++) {
			// Even presses turn the screen off and odd ones turn it on, so five presses are off,
			// on, off, on, off.
			app.sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Drains the started activities; true if SOSActivity was one of them. */
	private boolean sosOpened() {
		boolean opened = false;
		Intent intent;
		// Drains every start, not only up to a match, so later calls see only newer starts.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			opened |= intent.getComponent() != null && intent.getComponent().getClassName().equals(SOSActivity.class.getName());
		}
		return opened;
	}

	private void callState(TelephonyManager tm, int state) {
		shadowOf(tm).setCallState(state);
		// The new state reaches the app only through this broadcast; setting the shadow alone
		// tells no receiver.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Location fix(String provider, double lat, double lon) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** The system turns the radio on or off and tells the app. */
	private void switchBluetooth(boolean on) {
		shadowOf(adapter).setEnabled(on);
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// Delivers any service starts that the state change caused.
		runServices();
	}

	/** Runs the services the app started, as Android does: one instance per class, every start delivered to it. */
	private void runServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Started services here are explicit, so the component is expected to be set.
			String name = intent.getComponent().getClassName();
			Service service = services.get(name);
			if (service == null) {
				try {
					// create() runs only onCreate, so the start below delivers even the first
					// intent.
					service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				services.put(name, service);
			}
			// Each start is delivered with flags 0 and start id 1.
			service.onStartCommand(intent, 0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tag's GATT service a100: a103 takes the day's key, a101 the position. */
	private BluetoothGattService tagService() {
		// The 16-bit ids a100, a101 and a103 are placed in the Bluetooth base UUID; both
		// characteristics are writable.
		BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000a100-0000-1000-8000-00805f9b34fb"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (String id : new String[] { "a103", "a101" }) {
			service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb"),
					BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		}
		return service;
	}

	private View row(ListView list) {
		// Builds a fresh view for row 0 from the adapter, which works even though the list was
		// never laid out.
		return list.getAdapter().getView(0, null, list);
	}

	private String rowText(ListView list) {
		return ((TextView) row(list).findViewById(R.id.txt_md5)).getText().toString();
	}

	private List<JSONObject> uploads() {
		// Copies under the store's lock, so a server thread adding an upload cannot interleave
		// with the copy, and callers get a snapshot.
		synchronized (server.store()) {
			return new ArrayList<>(server.store().uploads);
		}
	}
}
