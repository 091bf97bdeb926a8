/*
 * Keeps the one text view of a recharge grid cell. The constructor fills it via ButterKnife.inject
 * so RechargeGridAdapter can reuse cells.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RechargeGridAdapter$RechargeViewHolder
{

  TextView content;

  final RechargeGridAdapter adapter;

  public RechargeGridAdapter$RechargeViewHolder(RechargeGridAdapter adapter, View view)
  {
      this.adapter = adapter;
      ButterKnife.inject(this, view);
  }
}
