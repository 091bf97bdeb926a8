/*
 * Binds DeviceFriendListActivity's two injected fields. inject looks up each required view in
 * source and casts it into the target's listView and emptyImage fields, and reset sets both back
 * to null.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class DeviceFriendListActivity$$ViewInjector {
  public static void inject(Finder finder, final DeviceFriendListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362115, "field 'lvFriend'");
    target.listView = (SwipeMenuListView) view;
    view = finder.findRequiredView(source, 2131361932, "field 'imgNull'");
    target.emptyImage = (ImageView) view;
  }

  public static void reset(DeviceFriendListActivity target) {
    target.listView = null;
    target.emptyImage = null;
  }
}
