/*
 * Binds DeviceRechargeActivity's recharge row, its grid and the before and after text views from
 * the layout, and reset clears those four fields.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife;

public class DeviceRechargeActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final DeviceRechargeActivity target, Object source) {
    target.rlRecharge = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_recharge, "field 'rlRecharge'");
    // The layout's gv_recharge must be the app's NoScrollGridView, or the cast fails.
    target.gvRecharge = (com.lorroren.tiancai.ui.NoScrollGridView) finder.findRequiredView(source, R.id.gv_recharge, "field 'gvRecharge'");
    target.txtBeforeRecharge = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_before_recharge, "field 'txtBeforeRecharge'");
    target.txtAfterRecharge = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_after_recharge, "field 'txtAfterRecharge'");
  }

  public static void reset(DeviceRechargeActivity target) {
    target.rlRecharge = null;
    target.gvRecharge = null;
    target.txtBeforeRecharge = null;
    target.txtAfterRecharge = null;
  }
}
