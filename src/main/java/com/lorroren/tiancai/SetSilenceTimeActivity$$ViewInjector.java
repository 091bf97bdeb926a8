/*
 * Binds seven views of SetSilenceTimeActivity by id through Butter Knife's Finder: the silence
 * toggle, the start, end and frequency rows, and their text views; reset sets the same seven
 * fields back to null.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

public class SetSilenceTimeActivity$$ViewInjector {
  /**
   * findRequiredView fails for a missing id, so a layout lacking any of these ids stops injection
   * at that view; each cast assumes the id names the matching widget type.
   */
  public static void inject(Finder finder, final com.lorroren.tiancai.SetSilenceTimeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbSilenceState, "field 'tbSilenceState'");
    target.silenceSwitch = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.rlStartTime, "field 'rlStartTime'");
    target.startTimeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rlEndTime, "field 'rlEndTime'");
    target.endTimeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime'");
    target.startTimeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
    target.endTimeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvFrequency, "field 'tvFrequency'");
    target.frequencyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlFrequency, "field 'rlFrequency'");
    target.frequencyLayout = (RelativeLayout) view;
  }

  /**
   * Clears every field that inject set, so the target keeps no references to the old view tree.
   */
  public static void reset(com.lorroren.tiancai.SetSilenceTimeActivity target) {
    target.silenceSwitch = null;
    target.startTimeLayout = null;
    target.endTimeLayout = null;
    target.startTimeView = null;
    target.endTimeView = null;
    target.frequencyView = null;
    target.frequencyLayout = null;
  }
}
