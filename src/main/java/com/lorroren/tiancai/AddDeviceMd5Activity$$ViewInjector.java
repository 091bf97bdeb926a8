/*
 * Binds the four views that AddDeviceMd5Activity uses to its fields by id through the ButterKnife
 * Finder, casting each to its widget type. A missing view makes inject throw. reset nulls the same
 * four fields.
 */
package com.lorroren.tiancai;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class AddDeviceMd5Activity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.AddDeviceMd5Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361917, "field 'mEdtDeviceNum'");
    target.deviceNumEdit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, 2131361890, "field 'mScan'");
    target.scanLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, 2131361918, "field 'mBlueTooth'");
    target.bluetoothLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, 2131361916, "field 'txtMd5Hint'");
    target.md5HintText = (android.widget.TextView) view;
  }

  public static void reset(com.lorroren.tiancai.AddDeviceMd5Activity target) {
    target.deviceNumEdit = null;
    target.scanLayout = null;
    target.bluetoothLayout = null;
    target.md5HintText = null;
  }
}
