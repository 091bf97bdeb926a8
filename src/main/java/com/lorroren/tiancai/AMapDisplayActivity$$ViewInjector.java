package com.lorroren.tiancai;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

/**
 * ButterKnife binder for the zoom buttons. Each lookup fails if its id is absent from the layout.
 */
public class AMapDisplayActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.AMapDisplayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361961, "field 'imgZoomIn'");
    target.imgZoomIn = (ImageView) view;
    view = finder.findRequiredView(source, 2131361962, "field 'imgZoomOut'");
    target.imgZoomOut = (ImageView) view;
  }

  /**
   * Nulls both fields when unbinding.
   */
  public static void reset(com.lorroren.tiancai.AMapDisplayActivity target) {
    target.imgZoomIn = null;
    target.imgZoomOut = null;
  }
}
