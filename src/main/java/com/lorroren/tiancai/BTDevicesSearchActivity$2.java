/*
 * Broadcast receiver behind the Bluetooth search screen. It fills the activity's myDevices and
 * otherDevices lists while a scan runs, and opens GATT connections to monitored devices once the
 * scan ends. Discovery started shows progress, resets the found flag and empties both lists. Each
 * found device goes into one list. Discovery finished hides progress and connects. The lists and
 * the flag live on the activity and are shared with its adapters, so every change is followed by
 * notifyDataSetChanged.
 */
package com.lorroren.tiancai;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorroren.tiancai.model.BTDeviceSearchResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;

import java.util.Iterator;

class BTDevicesSearchActivity$2
		extends BroadcastReceiver
{
	final BTDevicesSearchActivity activity;

	BTDevicesSearchActivity$2(BTDevicesSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action))
		{
			BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device != null)
			{
				// This is set before the name check, so a device with no name still counts as
				// found even though it is not listed.
				this.activity.hasFoundDevices = true;
				BTDeviceSearchResult result = new BTDeviceSearchResult();
				// Whether the device is connected to when the scan ends depends on this flag. It
				// is taken from SafeCloudApp.isLostMonitor for the device's address at the moment
				// it is found.
				result.setIsMonitorLost(SafeCloudApp.isLostMonitor(device.getAddress()));
				if (device.getName() != null)
				{
					if (device.getName().contains("backey://")
							&& Utils.getUserInfoByMd5(device.getName().substring("backey://".length())) != null)
					{
						// one of our own devices
						result.setDevice(device);
						result.setUserInfo(Utils.getUserInfoByMd5(device.getName().substring("backey://".length())));
						this.activity.myDevices.add(result);
						this.activity.myDeviceAdapter.notifyDataSetChanged();
					}
					else
					{
						result.setDevice(device);
						this.activity.otherDevices.add(result);
						this.activity.otherDeviceAdapter.notifyDataSetChanged();
					}
				}
			}
			else
			{
				L.i("Could not get parcelable extra from device: android.bluetooth.device.extra.DEVICE");
			}
		}
		else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
		{
			this.activity.showProgressPopup();
			this.activity.hasFoundDevices = false;
			// The connections the last scan opened close with their results; this scan's end opens
			// them again.
			Iterator iterator = this.activity.myDevices.iterator();
			while (iterator.hasNext())
			{
				BluetoothGatt gatt = ((BTDeviceSearchResult)iterator.next()).getGatt();
				if (gatt != null) {
					gatt.close();
				}
			}
			iterator = this.activity.otherDevices.iterator();
			while (iterator.hasNext())
			{
				BluetoothGatt gatt = ((BTDeviceSearchResult)iterator.next()).getGatt();
				if (gatt != null) {
					gatt.close();
				}
			}
			this.activity.myDevices.clear();
			this.activity.myDeviceAdapter.notifyDataSetChanged();
			this.activity.otherDevices.clear();
			this.activity.otherDeviceAdapter.notifyDataSetChanged();
		}
		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
		{
			this.activity.hideProgressPopup();
			// hasFoundDevices was reset when discovery started, so this toast means no device was
			// reported during this scan.
			if (!this.activity.hasFoundDevices) {
				SafeCloudApp.toast(R.string.cant_find_bt_device);
			}
			this.activity.bluetoothAdapter.cancelDiscovery();
			Iterator iterator = this.activity.myDevices.iterator();
			while (iterator.hasNext())
			{
				BTDeviceSearchResult result = (BTDeviceSearchResult)iterator.next();
				// Only results flagged when they were found get a connection. autoConnect is
				// false, so each call is a direct attempt. A null gatt leaves the result with
				// nothing to close at the next scan start.
				if (result.isMonitorLost())
				{
					BluetoothDevice device = result.getDevice();
					CacheUserInfo userInfo = result.getUserInfo();
					// Devices from myDevices get the callback that also removes the lost monitor
					// on disconnect.
					BluetoothGatt gatt = device.connectGatt(this.activity.activity, false, new BTDevicesSearchActivity$2$1(this, device, userInfo));
					if (gatt != null) {
						result.setGatt(gatt);
					}
				}
			}
			iterator = this.activity.otherDevices.iterator();
			while (iterator.hasNext())
			{
				BTDeviceSearchResult result = (BTDeviceSearchResult)iterator.next();
				if (result.isMonitorLost())
				{
					BluetoothDevice device = result.getDevice();
					CacheUserInfo userInfo = result.getUserInfo();
					// Devices from otherDevices get the callback that only notifies.
					BluetoothGatt gatt = device.connectGatt(this.activity.activity, false, new BTDevicesSearchActivity$2$2(this, device, userInfo));
					if (gatt != null) {
						result.setGatt(gatt);
					}
				}
			}
		}
	}
}
