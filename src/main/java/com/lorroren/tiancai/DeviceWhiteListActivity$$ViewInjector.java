/*
 * Binds the view with id lvWhiteNo into DeviceWhiteListActivity.whiteListView on inject and clears
 * that field on reset; the activity's ButterKnife.inject call triggers the binding.
 */
package com.lorroren.tiancai;

import android.view.View;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class DeviceWhiteListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.DeviceWhiteListActivity target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks lvWhiteNo.
    view = finder.findRequiredView(source, R.id.lvWhiteNo, "field 'lvWhiteNo'");
    target.whiteListView = (SwipeMenuListView) view;
  }

  public static void reset(com.lorroren.tiancai.DeviceWhiteListActivity target) {
    target.whiteListView = null;
  }
}
