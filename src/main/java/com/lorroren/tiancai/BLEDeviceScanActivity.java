/*
 * Shows nearby Bluetooth LE devices in two lists built from the app's last scan results. On each
 * resume it rebuilds the lists, shows a progress popup, and starts the scan service unless a scan
 * is already running. A receiver registered in onCreate hides the popup and rebuilds the lists
 * when the scan-stop action arrives. onStart asks the user to turn Bluetooth on, and cancelling
 * that request closes the screen.
 */
package com.lorroren.tiancai;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.tiancai.adapter.BluetoothMyDeviceAdapter;
import com.lorroren.tiancai.adapter.BluetoothOtherDeviceAdapter;
import com.lorroren.tiancai.bluetooth.BLEDeviceScanService;
import com.lorroren.tiancai.model.BLEDeviceInfo;
import com.lorroren.tiancai.model.BTDeviceSearchResult;
import com.lorroren.tiancai.ui.MyListView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BLEDeviceScanActivity extends TopBannerActivity {
	MyListView myDeviceList;
	MyListView otherDeviceList;

	public static String SCAN_STOP_ACTION = "com.snowball.sshome.SCAN_STOP";
	private static final int REQUEST_ENABLE_BT = 2;
	private BluetoothAdapter bluetoothAdapter = null;
	private BluetoothMyDeviceAdapter myDeviceAdapter;
	private BluetoothOtherDeviceAdapter otherDeviceAdapter;
	List<BTDeviceSearchResult> myDevices = new ArrayList<BTDeviceSearchResult>();
	private List<BTDeviceSearchResult> otherDevices = new ArrayList<BTDeviceSearchResult>();
	private boolean stopRequested = false;
	private boolean scanStarted = false;
	/**
	 * True while the enable-Bluetooth request is open; it is saved across recreation so onStart
	 * does not ask a second time.
	 */
	private boolean pendingEnableRequest = false;

	private BLEDeviceScanActivity$DeviceScanReceiver scanStopReceiver = new BLEDeviceScanActivity$DeviceScanReceiver(this);

	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.close_xxhdpi);
		setLeftClick(new BLEDeviceScanActivity$1(this));
		L.i("jdoe", "size===" + SafeCloudApp.getLastDeviceList().size());
		myDeviceAdapter = new BluetoothMyDeviceAdapter(this, myDevices);
		myDeviceList.setAdapter(myDeviceAdapter);
		otherDeviceAdapter = new BluetoothOtherDeviceAdapter(this, otherDevices);
		otherDeviceList.setAdapter(otherDeviceAdapter);
		myDeviceList.setOnItemClickListener(new BLEDeviceScanActivity$2(this));
	}

	final void refreshDeviceLists() {
		myDevices.clear();
		otherDevices.clear();
		for (BLEDeviceInfo device : SafeCloudApp.getLastDeviceList()) {
			BTDeviceSearchResult btd = new BTDeviceSearchResult();
			if (device.getDevice().getName() != null) {
				if (SafeCloudApp.isLostMonitor(device.getDevice().getAddress())) {
					btd.setIsMonitorLost(true);
				} else {
					btd.setIsMonitorLost(false);
				}
				if (device.getDevice().getName().contains("backey://") && Utils.getUserInfoByMd5(device.getDevice().getName().substring("backey://".length())) != null) {
					btd.setDevice(device.getDevice());
					btd.setUserInfo(Utils.getUserInfoByMd5(device.getDevice().getName().substring("backey://".length())));
					myDevices.add(btd);
				} else {
					btd.setDevice(device.getDevice());
					otherDevices.add(btd);
				}
			}
		}
		// The adapters are created in showEmergencyPopup; this runs from onResume and the
		// receiver, both after onCreate has created them.
		myDeviceAdapter.notifyDataSetChanged();
		otherDeviceAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the enable request closes the screen, and accepting it shows the progress
		// popup. The flag is cleared first so a later onStart may ask again.
		if (requestCode == REQUEST_ENABLE_BT) {
			pendingEnableRequest = false;
			if (resultCode == RESULT_CANCELED) {
				finish();
				return;
			} else {
				showProgressPopup();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llWristbandAudio:
			startActivity(new Intent(activity, LostAudioActivity.class));
			break;
		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setActivityView(R.layout.activity_ble_device_scan, R.string.txt_screen_bluetooth_devices);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		if (savedInstanceState != null) {
			pendingEnableRequest = savedInstanceState.getBoolean("PENDING_REQUEST_ENABLE_BT");
		}
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);

		showEmergencyPopup();

		// Scan stop receiver
		IntentFilter stopFilter = new IntentFilter();
		stopFilter.addAction(SCAN_STOP_ACTION);
		// Registered here and unregistered in onDestroy, so the receiver can refresh the lists
		// even while the screen is paused or stopped.
		registerReceiver(scanStopReceiver, stopFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(scanStopReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	protected void onResume() {
		super.onResume();
		refreshDeviceLists();
		// Both branches show the progress popup. The service is started only when its flag says no
		// scan is running, and the scan-stop broadcast later hides the popup.
		if (BLEDeviceScanService.isScanning) {
			showProgressPopup();
		} else {
			// Launch the scanner service again
			showProgressPopup();
			Intent launch = new Intent(this, BLEDeviceScanService.class);
			startService(launch);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("PENDING_REQUEST_ENABLE_BT", pendingEnableRequest);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, but the pending flag stops a second request while the first is
		// still open.
		if (!bluetoothAdapter.isEnabled() && !pendingEnableRequest) {
			pendingEnableRequest = true;
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
