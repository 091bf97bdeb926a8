/*
 * Item click handler for the sign screen's device list. It returns the chosen device's name, minus
 * the prefix, as the "deviceMd5" extra and closes the screen.
 */
package com.lorroren.tiancai;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BluetoothSignActivity$1
		implements AdapterView.OnItemClickListener
{
	final BluetoothSignActivity activity;

	BluetoothSignActivity$1(BluetoothSignActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getAdapter().getItem(position) != null)
		{
			BluetoothDevice device = (BluetoothDevice)parent.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.putExtra("deviceMd5", device.getName().substring("backey://".length()));
			// Sends the prefix-stripped name back to the caller with RESULT_OK.
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
		}
	}
}
