/*
 * Binds the scan screen's two device lists, one for the user's own devices and one for the others,
 * and clears both fields again in reset.
 */
package com.lorroren.tiancai;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.lorroren.tiancai.ui.MyListView;

public class BLEDeviceScanActivity$$ViewInjector {
  public static void inject(Finder finder, final BLEDeviceScanActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362003, "field 'lvMyDevice'");
    target.myDeviceList = (MyListView) view;
    view = finder.findRequiredView(source, 2131362004, "field 'lvOtherDevice'");
    target.otherDeviceList = (MyListView) view;
  }

  public static void reset(BLEDeviceScanActivity target) {
    target.myDeviceList = null;
    target.otherDeviceList = null;
  }
}
