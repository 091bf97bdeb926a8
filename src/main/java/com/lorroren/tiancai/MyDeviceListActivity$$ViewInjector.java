/*
 * Binds MyDeviceListActivity's list and empty-state image from the layout with ButterKnife's
 * finder, and nulls both references in reset.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class MyDeviceListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.MyDeviceListActivity target, Object source) {
    // findRequiredView fails with the quoted field name when an id is absent, so both views must
    // exist in the layout.
    target.lvMyDevice = (ListView) finder.findRequiredView(source, R.id.lvMyDevice, "field 'lvMyDevice'");
    target.imgNull = (ImageView) finder.findRequiredView(source, R.id.imgNull, "field 'imgNull'");
  }

  public static void reset(com.lorroren.tiancai.MyDeviceListActivity target) {
    target.lvMyDevice = null;
    target.imgNull = null;
  }
}
