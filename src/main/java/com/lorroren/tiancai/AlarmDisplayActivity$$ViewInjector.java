/*
 * Binds AlarmDisplayActivity's two zoom image views from the layout by id, and reset nulls both
 * fields again.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;

import butterknife.ButterKnife;

public class AlarmDisplayActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, AlarmDisplayActivity target, Object source) {
        target.imgZoomIn = (ImageView) finder.findRequiredView(source, R.id.img_zoomin, "field 'img_zoomin'");
        target.imgZoomOut = (ImageView) finder.findRequiredView(source, R.id.img_zoomout, "field 'img_zoomout'");
    }

    public static void reset(AlarmDisplayActivity target) {
        target.imgZoomIn = null;
        target.imgZoomOut = null;
    }
}
