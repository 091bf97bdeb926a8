/*
 * Runs a ten-second BLE scan controlled by start intents. A "stateOn" extra of 1 turns scanning on
 * and 2 turns it off; any other value keeps the static scanEnabled from earlier starts. When
 * scanning is enabled, Bluetooth is on and no scan is running, the service clears deviceList,
 * starts the scan and schedules StopScanTask. When scanning is disabled, any running scan is
 * stopped and its pending stop task is dropped.
 */
package com.lorroren.tiancai.bluetooth;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.lorroren.tiancai.utils.BluetoothUtils;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEDeviceScanService extends Service {
	
	/**
	 * Shared with StopScanTask, which clears it when the timed scan ends.
	 */
	public static boolean isScanning;
	/**
	 * Filled by LeScanListener during a scan and handed to SafeCloudApp by StopScanTask.
	 */
	static ArrayList deviceList = new ArrayList();
	BluetoothUtils bluetoothUtils;
	private Handler handler = new Handler();
	public static boolean scanEnabled = true;
	private final Runnable stopScanTask = new StopScanTask(this);
	BluetoothAdapter.LeScanCallback leScanCallback = new LeScanListener(this);
	
	
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	@Override
	public void onCreate(){
		bluetoothUtils = new BluetoothUtils(this);
	}

	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (bluetoothUtils.isBluetoothLeSupported()) {
			int state = 0;
			if (intent != null) {
				state = intent.getIntExtra("stateOn", 0);
				if (state == 1) {
					scanEnabled = true;
				} else if (state == 2) {
					scanEnabled = false;
				}
			}

			if (scanEnabled) {
				if (bluetoothUtils.isBluetoothOn()) {

					if (isScanning == false) {
						// The old task is removed before posting, so only one stop task is ever
						// pending.
						handler.removeCallbacks(stopScanTask);
						handler.postDelayed(stopScanTask,
								10000L);
						deviceList.clear();
						bluetoothUtils.getBluetoothAdapter().startLeScan(
								leScanCallback);
						isScanning = true;
					}
				}
			} else {
				// Both branches do the same thing: a running scan is stopped whether or not
				// Bluetooth is still on.
				if (bluetoothUtils.isBluetoothOn()) {
					if (isScanning == true) {
						handler.removeCallbacks(stopScanTask);
						bluetoothUtils.getBluetoothAdapter().stopLeScan(
								leScanCallback);
						isScanning = false;
					}
				} else {
					if (isScanning == true) {
						handler.removeCallbacks(stopScanTask);
						bluetoothUtils.getBluetoothAdapter().stopLeScan(
								leScanCallback);
						isScanning = false;
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	
}
