/*
 * Binds the two views of RemoteVibrateActivity through ButterKnife's Finder. inject looks up each
 * view by id in the source and casts it into its field, failing if a view is absent. reset sets
 * both fields back to null.
 */
package com.lorroren.tiancai;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class RemoteVibrateActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.RemoteVibrateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362358, "field 'btnVibrate'");
    target.btnVibrate = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131362359, "field 'gvVibrate'");
    target.gvVibrate = (com.lorroren.tiancai.ui.NoScrollGridView) view;
  }

  public static void reset(com.lorroren.tiancai.RemoteVibrateActivity target) {
    target.btnVibrate = null;
    target.gvVibrate = null;
  }
}
