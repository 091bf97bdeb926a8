/*
 * Binds the alarm screen's three setting rows, their three value labels and the on/off toggle into
 * the activity's fields, and clears those same fields again. Each view id goes straight to the
 * finder along with a field description for the lookup.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

public class AlarmClockActivity$$ViewInjector {
  /**
   * Each view comes from findRequiredView and is cast to its field's widget type. Each field is
   * set on its own, so the order of these assignments does not matter.
   */
  public static void inject(Finder finder, final AlarmClockActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361954, "field 'rlAlarmMode'");
    target.alarmModeRow = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131361949, "field 'rlAlarmTime'");
    target.alarmTimeRow = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131361951, "field 'rlFrequency'");
    target.frequencyRow = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131361955, "field 'tvAlarmMode'");
    target.alarmModeText = (TextView) view;
    view = finder.findRequiredView(source, 2131361950, "field 'tvAlarmTime'");
    target.alarmTimeText = (TextView) view;
    view = finder.findRequiredView(source, 2131361952, "field 'tvFrequency'");
    target.frequencyText = (TextView) view;
    view = finder.findRequiredView(source, 2131361948, "field 'tbAlarmClock'");
    target.alarmSwitch = (ToggleButton) view;
  }

  /**
   * Nulls exactly the seven fields that inject assigns, so the activity stops holding those views.
   */
  public static void reset(AlarmClockActivity target) {
    target.alarmModeRow = null;
    target.alarmTimeRow = null;
    target.frequencyRow = null;
    target.alarmModeText = null;
    target.alarmTimeText = null;
    target.frequencyText = null;
    target.alarmSwitch = null;
  }
}
