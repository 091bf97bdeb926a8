/*
 * Holds one vibration row's interval text view and its adapter; construction fills the view field
 * through ButterKnife.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class VibrateAdapter$VibrateViewHolder {
  TextView interval;

  final VibrateAdapter adapter;

  public VibrateAdapter$VibrateViewHolder(VibrateAdapter adapter,View view) {
	this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}
