/*
 * Binds a MicroPowerEvaluation screen's views to its fields and click methods, and can clear those
 * fields again. inject looks up six views in source through the Finder and stores them in the
 * target's five star fields and commentEdit. Each star view gets a listener that forwards to the
 * star method of the same number. reset nulls the same six fields. inject has to run before any
 * star method or commentEdit read, because those use the fields.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class MicroPowerEvaluation$$ViewInjector {
  public static void inject(Finder finder, final MicroPowerEvaluation target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when source holds no such view, and the
    // quoted text names the binding in that failure; the cast fails if the view is not an
    // ImageView.
    view = finder.findRequiredView(source, 2131362266, "field 'star1' and method 'star1'");
    target.star1View = (ImageView) view;
    // DebouncingOnClickListener drops clicks that arrive right after one it accepted, so a fast
    // double tap calls star1 once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.star1(clickedView);
        }
      });
    view = finder.findRequiredView(source, 2131362267, "field 'star2' and method 'star2'");
    target.star2View = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.star2(clickedView);
        }
      });
    view = finder.findRequiredView(source, 2131362268, "field 'star3' and method 'star3'");
    target.star3View = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.star3(clickedView);
        }
      });
    view = finder.findRequiredView(source, 2131362269, "field 'star4' and method 'star4'");
    target.star4View = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.star4(clickedView);
        }
      });
    view = finder.findRequiredView(source, 2131362270, "field 'star5' and method 'star5'");
    target.star5View = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.star5(clickedView);
        }
      });
    target.commentEdit = (EditText) finder.findRequiredView(source, 2131362271, "field 'edtEvaluation'");
  }

  public static void reset(MicroPowerEvaluation target) {
    target.star1View = null;
    target.star2View = null;
    target.star3View = null;
    target.star4View = null;
    target.star5View = null;
    target.commentEdit = null;
  }
}
