/*
 * Binds the interval text view of a vibration-option row holder on inject and clears it to null on
 * reset; inject fails if the layout lacks that id.
 */
package com.lorroren.tiancai.adapter;

import android.widget.TextView;

import com.lorroren.tiancai.R;

import butterknife.ButterKnife.Finder;

public class VibrateAdapter$VibrateViewHolder$$ViewInjector {
  public static void inject(Finder finder, final VibrateAdapter$VibrateViewHolder target, Object source) {
    target.interval = (TextView) finder.findRequiredView(source, R.id.tvInterval, "field 'tvInterval'");
  }

  public static void reset(VibrateAdapter$VibrateViewHolder target) {
    target.interval = null;
  }
}
