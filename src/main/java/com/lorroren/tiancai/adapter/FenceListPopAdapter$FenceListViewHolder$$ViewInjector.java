/*
 * Connects the pop-up fence row holder to its name, location and selection mark views. inject
 * finds each one by id in source through the Finder and casts it, and reset sets all three fields
 * to null.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class FenceListPopAdapter$FenceListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.adapter.FenceListPopAdapter.FenceListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362382, "field 'txtFenceName'");
    target.txtFenceName = (TextView) view;
    view = finder.findRequiredView(source, 2131362551, "field 'txtFenceLocation'");
    target.txtFenceLocation = (TextView) view;
    // imgSelected is the mark whose visibility the adapter toggles for the chosen row.
    view = finder.findRequiredView(source, 2131362552, "field 'imgSelected'");
    target.imgSelected = (ImageView) view;
  }

  public static void reset(com.lorroren.tiancai.adapter.FenceListPopAdapter.FenceListViewHolder target) {
    target.txtFenceName = null;
    target.txtFenceLocation = null;
    target.imgSelected = null;
  }
}
