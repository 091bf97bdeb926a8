/*
 * Discovery receiver for the sign screen. Each found device whose name contains the prefix is
 * added once to the activity's devices list; this also hides the progress popup and sets the found
 * flag. When discovery finishes with nothing found while the screen is resumed, it shows a toast
 * and closes the screen.
 */
package com.lorroren.tiancai;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorroren.tiancai.utils.L;

class BluetoothSignActivity$4
		extends BroadcastReceiver
{
	final BluetoothSignActivity activity;

	BluetoothSignActivity$4(BluetoothSignActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action))
		{
			BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device != null)
			{
				String name = device.getName();
				// For devices that are not bonded, toasts the name with the signal strength
				// from the RSSI extra.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED)
				{
					// Bundle.getShort returns 0 when the RSSI extra is absent.
					short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
					SafeCloudApp.toast(name + " rssi = " + rssi);
				}
				if (name != null && name.contains("backey://"))
				{
					this.activity.hideProgressPopup();
					this.activity.hasFoundDevices = true;
					// contains relies on BluetoothDevice.equals, so a device reported again in
					// this or a later scan is not added twice. The adapter is notified either way.
					if (!this.activity.devices.contains(device))
					{
						this.activity.devices.add(device);
					}
					this.activity.deviceAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				L.i("Could not get parcelable extra from device: android.bluetooth.device.extra.DEVICE");
			}
		}
		// A paused screen cancelled the scan itself (onPause) and starts it again on resume.
		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && !this.activity.hasFoundDevices
				&& this.activity.isResumed())
		{
			SafeCloudApp.toast(R.string.cant_find_bt_device);
			this.activity.finish();
		}
	}
}
