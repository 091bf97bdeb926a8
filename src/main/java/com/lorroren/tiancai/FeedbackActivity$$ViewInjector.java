/*
 * Binds the radio group and its three radio buttons from the layout into FeedbackActivity's
 * fields, and nulls them again on reset. Each lookup uses findRequiredView, so a missing id fails
 * the injection and names the quoted field.
 */
package com.lorroren.tiancai;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

public class FeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.FeedbackActivity target, Object source) {
    target.radioGroup = (RadioGroup) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.btnCrash = (RadioButton) finder.findRequiredView(source, R.id.btnCrash, "field 'btnCrash'");
    target.btnLocFail = (RadioButton) finder.findRequiredView(source, R.id.btnLocFail, "field 'btnLocFail'");
    target.btnOther = (RadioButton) finder.findRequiredView(source, R.id.btnOther, "field 'btnOther'");
  }

  public static void reset(com.lorroren.tiancai.FeedbackActivity target) {
    target.radioGroup = null;
    target.btnCrash = null;
    target.btnLocFail = null;
    target.btnOther = null;
  }
}
