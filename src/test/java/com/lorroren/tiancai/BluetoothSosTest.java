package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorroren.tiancai.bluetooth.BLEDeviceScanService;
import com.lorroren.tiancai.model.BLEDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

public class BluetoothSosTest extends AppTestBase {
	static final String MINE = "11:22:33:44:55:01", OTHER = "11:22:33:44:55:02";

	private final Map<String, Service> services = new HashMap<>();
	private Application app;
	private BluetoothAdapter adapter;
	private String ann;

	@Before
	public void bluetoothOn() {
		app = RuntimeEnvironment.getApplication();
		// the app keeps these in statics; each test starts as a fresh install would
		SafeCloudApp.getLastDeviceList().clear();
		ReflectionHelpers.setStaticField(SafeCloudApp.class, "lostMonitor", null);
		BLEDeviceScanService.isScanning = false;
		BLEDeviceScanService.scanEnabled = true;
		ReflectionHelpers.setStaticField(com.lorroren.tiancai.sos.ScreenReceiver.class, "inCall", false);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		ann = server.addUser("13800000001", "secret1", "Ann");
		server.addDevice("SN0001");
		server.bindDevice("SN0001", ann);
		server.addDevice("SN0002");
	}

	@Test
	public void nearbyTagsAreSplitIntoMineAndOthersAndAnothersTagOpensAddDevice() {
		BLEDeviceScanActivity scan = openScanScreen();
		advertise(MINE, "backey://SN0001");
		advertise(OTHER, "backey://SN0002");
		advertise("11:22:33:44:55:03", null);
		waitFor("the scan to end", () -> scan.myDevices.size() == 1);
		assertEquals(1, scan.otherDeviceList.getAdapter().getCount());
		assertEquals("Device 0001", rowText(scan.myDeviceList));
		assertEquals("backey://SN0002", rowText(scan.otherDeviceList));

		row(scan.otherDeviceList).findViewById(R.id.img_lost).performClick();
		assertTrue(SafeCloudApp.isLostMonitor(OTHER));
		row(scan.otherDeviceList).findViewById(R.id.img_bond).performClick();
		AddDeviceInfoActivity add = next(AddDeviceInfoActivity.class);
		assertEquals("SN0002", add.getIntent().getStringExtra("md5"));
	}

	// ---- helpers ----

	private BLEDeviceScanActivity openScanScreen() {
		MainActivity main = login("13800000001", "secret1");
		click(main, R.id.img_menu);
		MenuActivity menu = next(MenuActivity.class);
		click(menu, R.id.act_my_ble_device);
		BLEDeviceScanActivity scan = next(BLEDeviceScanActivity.class);
		runServices();
		return scan;
	}

	/** A tag near the phone answers the running LE scan. */
	private BluetoothDevice advertise(String address, String name) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			callback.onLeScan(device, -60, new byte[0]);
		}
		return device;
	}

	/** Runs the services the app started, as Android does: one instance per class, every start delivered to it. */
	private void runServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			Service service = services.get(name);
			if (service == null) {
				try {
					service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				services.put(name, service);
			}
			service.onStartCommand(intent, 0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	private String rowText(ListView list) {
		return ((TextView) row(list).findViewById(R.id.txt_md5)).getText().toString();
	}

	private List<JSONObject> uploads() {
		synchronized (server.store()) {
			return new ArrayList<>(server.store().uploads);
		}
	}
}
