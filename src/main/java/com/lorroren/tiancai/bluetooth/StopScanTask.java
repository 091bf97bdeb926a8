/*
 * Ends the timed scan that BLEDeviceScanService schedules. It stops the LE scan, clears
 * isScanning, broadcasts SCAN_STOP_ACTION and stores the collected list as SafeCloudApp's last
 * device list.
 */
package com.lorroren.tiancai.bluetooth;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.lorroren.tiancai.BLEDeviceScanActivity;
import com.lorroren.tiancai.SafeCloudApp;

class StopScanTask implements Runnable
{
	
	final BLEDeviceScanService service;

	StopScanTask(BLEDeviceScanService service)
	{
		this.service = service;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void run()
	{
		// The lock is this task instance.
		synchronized (this) {
			service.bluetoothUtils.getBluetoothAdapter().stopLeScan(
					service.leScanCallback);
			BLEDeviceScanService.isScanning = false;
			
			Log.i("ffei","onSopLeScan");
			service.sendBroadcast(new Intent(BLEDeviceScanActivity.SCAN_STOP_ACTION));
			
			// BLEDeviceConnectService later reads this list through getLastDeviceList.
			SafeCloudApp.setLastDeviceList(BLEDeviceScanService.deviceList);
		}
	}
	
}
