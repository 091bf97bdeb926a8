/*
 * Keeps a weekday row's container, name label and select icon plus the owning adapter, with
 * ButterKnife filling the view fields when the holder is made from the row view.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WeekdayAdapter$WeekdayViewHolder {

public RelativeLayout row;
public TextView name;
 public ImageView selectIcon;

  final WeekdayAdapter adapter;

  public WeekdayAdapter$WeekdayViewHolder(WeekdayAdapter adapter,View view) {
	this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}
