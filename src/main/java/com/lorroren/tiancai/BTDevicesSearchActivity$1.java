/*
 * Click listener that closes its owning activity. showEmergencyPopup installs it on the top
 * banner's left button.
 */
package com.lorroren.tiancai;

import android.view.View;

class BTDevicesSearchActivity$1
		implements View.OnClickListener
{
	final BTDevicesSearchActivity activity;

	BTDevicesSearchActivity$1(BTDevicesSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		this.activity.finish();
	}
}
