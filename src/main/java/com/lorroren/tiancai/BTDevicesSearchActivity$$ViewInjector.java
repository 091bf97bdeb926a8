/*
 * Fills BTDevicesSearchActivity's two device-list fields from a source view hierarchy through
 * ButterKnife, and sets them back to null on reset. inject must run before any code reads those
 * fields.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife;

import com.lorroren.tiancai.ui.MyListView;

public class BTDevicesSearchActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, BTDevicesSearchActivity target, Object source)
	{
		// findRequiredView is given the source, a view id and a field description for its failure
		// message. The returned view is cast to MyListView.
		target.myDeviceList = ((MyListView)finder.findRequiredView(source, 2131362003, "field 'lvMyDevice'"));
		target.otherDeviceList = ((MyListView)finder.findRequiredView(source, 2131362004, "field 'lvOtherDevice'"));
	}

	public static void reset(BTDevicesSearchActivity target)
	{
		target.myDeviceList = null;
		target.otherDeviceList = null;
	}
}
