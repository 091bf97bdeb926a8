/*
 * Binds the activity's required expandable list view into its trackListView field when inject
 * runs, and reset sets that field back to null.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife.Finder;

public class TrackListActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.TrackListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362392, "field 'lvTrackList'");
    target.trackListView = (ExpandableListView) view;
  }

  public static void reset(com.lorroren.tiancai.TrackListActivity target) {
    target.trackListView = null;
  }
}
