package com.lorroren.tiancai;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

/**
 * ButterKnife binder for AddAppActivity's four fields. Each lookup fails if its id is missing from
 * the inflated layout, so the layout and the fields must match.
 */
public class AddAppActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.AddAppActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361888, "field 'mEdtAppNum'");
    target.mEdtAppNum = (EditText) view;
    view = finder.findRequiredView(source, 2131361890, "field 'mLlScan'");
    target.mLlScan = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131361891, "field 'mLlContact'");
    target.mLlContact = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131361887, "field 'txtTelHint'");
    target.txtTelHint = (TextView) view;
  }

  /**
   * Nulls every bound field when unbinding, so the activity no longer holds the views.
   */
  public static void reset(com.lorroren.tiancai.AddAppActivity target) {
    target.mEdtAppNum = null;
    target.mLlScan = null;
    target.mLlContact = null;
    target.txtTelHint = null;
  }
}
