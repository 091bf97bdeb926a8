/*
 * Binds the three required views of a history list row into a FenceListViewHolder, and clears them
 * again in reset; inject runs from the holder's constructor.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

/**
 * Binds the views of a history list row; ButterKnife finds this class by the holder's class name.
 */
public class MicroPowerHistoryListAdapter$FenceListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.adapter.MicroPowerHistoryListAdapter$FenceListViewHolder target, Object source) {
    View view;
    // Each lookup uses a fixed view id, and findRequiredView throws when the row layout lacks that
    // view; the quoted label names the field in that error.
    view = finder.findRequiredView(source, 2131361969, "field 'imgAvatar'");
    target.imgAvatar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, 2131362291, "field 'txtContent'");
    target.txtContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131362284, "field 'txtDate'");
    target.txtDate = (android.widget.TextView) view;
  }

  public static void reset(com.lorroren.tiancai.adapter.MicroPowerHistoryListAdapter$FenceListViewHolder target) {
    target.imgAvatar = null;
    target.txtContent = null;
    target.txtDate = null;
  }
}
