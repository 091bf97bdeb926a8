/*
 * Binds the eight views that AddDeviceInfoActivity uses to its fields, and clears them again.
 * inject looks up each view by id through the ButterKnife Finder and casts it to the field's
 * widget type. findRequiredView throws if a view is absent, so a layout missing any of these ids
 * fails at inject time rather than later. reset nulls the same eight fields so the activity no
 * longer holds the views.
 */
package com.lorroren.tiancai;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class AddDeviceInfoActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.AddDeviceInfoActivity target, Object source) {
    View view;
    // The quoted string only describes the field in the error raised for a missing view. It is not
    // matched against the target's field names, which differ from it here.
    view = finder.findRequiredView(source, 2131361899, "field 'mElderDevice'");
    target.elderDevice = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, 2131361902, "field 'mChildDevice'");
    target.childDevice = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, 2131361905, "field 'mPetDevice'");
    target.petDevice = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, 2131361908, "field 'mCarDevice'");
    target.carDevice = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, 2131361913, "field 'rlDeviceTel'");
    target.telLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, 2131361915, "field 'mEdtDeviceTel'");
    target.telEdit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, 2131361912, "field 'mEdtDeviceName'");
    target.nameEdit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, 2131361911, "field 'mTxtDeviceName'");
    target.nameText = (android.widget.TextView) view;
  }

  /**
   * Clears exactly the fields that inject set, in the same order.
   */
  public static void reset(com.lorroren.tiancai.AddDeviceInfoActivity target) {
    target.elderDevice = null;
    target.childDevice = null;
    target.petDevice = null;
    target.carDevice = null;
    target.telLayout = null;
    target.telEdit = null;
    target.nameEdit = null;
    target.nameText = null;
  }
}
