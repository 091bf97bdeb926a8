/*
 * Forwards Bluetooth adapter state broadcasts to the BLE services on API 18 and later, when LE is
 * supported. STATE_ON restarts scanning. Any other state, including a missing extra read as -1,
 * stops the scan and cancels the alarm that starts BLEDeviceConnectService.
 */
package com.lorroren.tiancai.bluetooth;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorroren.tiancai.utils.BluetoothUtils;
import com.lorroren.tiancai.utils.L;

public class BLEStateChangedReceiver extends BroadcastReceiver {

	private Context context;
	private BluetoothUtils bluetoothUtils;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Created once per receiver instance and reused on later broadcasts.
			if (bluetoothUtils == null) {
				bluetoothUtils = new BluetoothUtils(context);
			}

			if (bluetoothUtils.isBluetoothLeSupported()) {
				int currentState = intent
						.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				if (currentState == BluetoothAdapter.STATE_ON) {
					L.i( "ffei", "BluetoothAdapter.STATE_ON");
					Intent scanIntent = new Intent(context,
							BLEDeviceScanService.class);
					// the scan service reads stateOn: 1 scans again, 2 stops the scan
					scanIntent.putExtra("stateOn", 1);
					context.startService(scanIntent);
				} else {
					L.i("ffei","BluetoothAdapter.STATE_OFF");
					Intent scanIntent = new Intent(context,
							BLEDeviceScanService.class);
					scanIntent.putExtra("stateOn", 2);
					context.startService(scanIntent);

					AlarmManager alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					Intent connectIntent = new Intent(context,
							BLEDeviceConnectService.class);
					// cancel removes any alarm whose PendingIntent matches this one, meaning the
					// same service intent and request code 0.
					PendingIntent pendingIntent = PendingIntent.getService(
							context, 0, connectIntent, 0);
					alarmManager.cancel(pendingIntent);
				}
			}
		}
	}
}
