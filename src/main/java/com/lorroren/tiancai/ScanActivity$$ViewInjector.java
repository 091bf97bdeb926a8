/*
 * Binds the tgFlash ToggleButton from source into ScanActivity.flashToggle through Butter Knife's
 * Finder, which fails when the view is missing; reset sets the field back to null.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

public class ScanActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.ScanActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tgFlash, "field 'tgFlash'");
    target.flashToggle = (ToggleButton) view;
  }

  public static void reset(com.lorroren.tiancai.ScanActivity target) {
    target.flashToggle = null;
  }
}
