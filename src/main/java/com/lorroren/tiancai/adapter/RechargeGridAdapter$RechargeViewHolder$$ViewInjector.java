/*
 * Binds and clears the single content text view of a RechargeViewHolder; findRequiredView fails if
 * the cell lacks that view id.
 */
package com.lorroren.tiancai.adapter;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class RechargeGridAdapter$RechargeViewHolder$$ViewInjector
{
  public static void inject(Finder finder, final RechargeGridAdapter$RechargeViewHolder target, Object source)
  {
    target.content = ((TextView)finder.findRequiredView(source, 2131362291, "field 'txtContent'"));
  }

  public static void reset(RechargeGridAdapter$RechargeViewHolder target)
  {
    target.content = null;
  }
}
