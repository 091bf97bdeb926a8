/*
 * Binds ChooseLocatingFrequent's two mode rows, rlSafeMode and rlSaveMode, from the layout by id,
 * and reset nulls both again.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife;

public class ChooseLocatingFrequent$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ChooseLocatingFrequent target, Object source) {
    target.rlSafeMode = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rlSafeMode, "field 'rlSafeMode'");
    target.rlSaveMode = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rlSaveMode, "field 'rlSaveMode'");
  }

  public static void reset(ChooseLocatingFrequent target) {
    target.rlSafeMode = null;
    target.rlSaveMode = null;
  }
}
