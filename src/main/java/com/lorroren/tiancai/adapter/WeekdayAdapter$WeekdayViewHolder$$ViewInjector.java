/*
 * Binds a weekday row holder's clickable row layout, name text and selection icon by id on inject,
 * and sets all three to null on reset; a missing id makes inject fail instead of leaving a field
 * empty.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorroren.tiancai.R;

import butterknife.ButterKnife.Finder;

public class WeekdayAdapter$WeekdayViewHolder$$ViewInjector {
  public static void inject(Finder finder, final WeekdayAdapter$WeekdayViewHolder target, Object source) {
    target.row = (RelativeLayout) finder.findRequiredView(source, R.id.rlWeekday, "field 'rlWeekday'");
    target.name = (TextView) finder.findRequiredView(source, R.id.tvWeekday, "field 'tvWeekday'");
    target.selectIcon = (ImageView) finder.findRequiredView(source, R.id.imgSelect, "field 'imgSelect'");
  }

  public static void reset(WeekdayAdapter$WeekdayViewHolder target) {
    target.row = null;
    target.name = null;
    target.selectIcon = null;
  }
}
