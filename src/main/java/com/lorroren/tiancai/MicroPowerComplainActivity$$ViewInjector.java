/*
 * Binds the required edt_complain view onto the target's edtComplain field; reset clears that
 * field back to null.
 */
package com.lorroren.tiancai;

import android.view.View;

import butterknife.ButterKnife;

public class MicroPowerComplainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.MicroPowerComplainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362263, "field 'edtComplain'");
    target.edtComplain = (android.widget.EditText) view;
  }

  public static void reset(com.lorroren.tiancai.MicroPowerComplainActivity target) {
    target.edtComplain = null;
  }
}
