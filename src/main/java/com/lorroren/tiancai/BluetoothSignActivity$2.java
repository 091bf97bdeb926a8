/*
 * Click listener for the sign screen's back button. It finishes the activity without setting a
 * result.
 */
package com.lorroren.tiancai;

import android.view.View;

class BluetoothSignActivity$2
		implements View.OnClickListener
{
	final BluetoothSignActivity activity;

	BluetoothSignActivity$2(BluetoothSignActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		this.activity.finish();
	}
}
