/*
 * Wires the fence row holder to its views: inject looks up each child of source through the
 * ButterKnife Finder and casts it to the field's widget type, and reset sets the same three fields
 * back to null.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class FenceListAdapter$FenceListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.adapter.FenceListAdapter.FenceListViewHolder target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id, and uses the quoted
    // description in the exception message.
    view = finder.findRequiredView(source, 2131362550, "field 'imgFenceType'");
    target.imgFenceType = (ImageView) view;
    view = finder.findRequiredView(source, 2131362382, "field 'txtFenceName'");
    target.txtFenceName = (TextView) view;
    view = finder.findRequiredView(source, 2131362551, "field 'txtFenceLocation'");
    target.txtFenceLocation = (TextView) view;
  }

  public static void reset(com.lorroren.tiancai.adapter.FenceListAdapter.FenceListViewHolder target) {
    target.imgFenceType = null;
    target.txtFenceName = null;
    target.txtFenceLocation = null;
  }
}
