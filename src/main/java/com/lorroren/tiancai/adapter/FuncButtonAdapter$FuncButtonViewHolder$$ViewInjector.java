/*
 * Binds a function button cell's icon and title views to its holder through the Finder, casting
 * each view it finds. reset releases both references by setting them to null.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class FuncButtonAdapter$FuncButtonViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.adapter.FuncButtonAdapter.FuncButtonViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362548, "field 'mImgBtn'");
    target.imgBtn = (ImageView) view;
    view = finder.findRequiredView(source, 2131362549, "field 'mTxtTitle'");
    target.txtTitle = (TextView) view;
  }

  public static void reset(com.lorroren.tiancai.adapter.FuncButtonAdapter.FuncButtonViewHolder target) {
    target.imgBtn = null;
    target.txtTitle = null;
  }
}
