/*
 * Binds three views of GroupDetailActivity by id: inject looks each one up in source through the
 * finder, passing a text that names the field, and casts it into rlGroupValidDate, txtMaxGroupNum
 * or rlShare; reset sets the same three fields back to null.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GroupDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.GroupDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_group_valid_date, "field 'rlGroupValidDate'");
    target.rlGroupValidDate = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.txt_max_group_num, "field 'txtMaxGroupNum'");
    target.txtMaxGroupNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare'");
    target.rlShare = (RelativeLayout) view;
  }

  public static void reset(com.lorroren.tiancai.GroupDetailActivity target) {
    target.rlGroupValidDate = null;
    target.txtMaxGroupNum = null;
    target.rlShare = null;
  }
}
