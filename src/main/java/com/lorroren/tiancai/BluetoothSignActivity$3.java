/*
 * Handler that the sign screen passes to BluetoothViewerService. It ignores every message, because
 * its switch has only a default branch, and that branch returns.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.os.Message;

class BluetoothSignActivity$3
		extends Handler
{
	final BluetoothSignActivity activity;

	BluetoothSignActivity$3(BluetoothSignActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
			default:
				return;
		}
	}
}
