/*
 * Binds TrackMapActivity's seek bar, map view and two zoom images by id from source through
 * ButterKnife's finder, passing each field's name to findRequiredView for use in its error
 * message. reset sets the same four fields back to null.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TrackMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrackMapActivity target, Object source) {
    target.seekBar = ((DiscreteSeekBar) finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'"));
    target.mMapView = ((MapView) finder.findRequiredView(source, R.id.mapView, "field 'mMapView'"));
    target.imgZoomIn = ((ImageView) finder.findRequiredView(source, R.id.imgZoomIn, "field 'imgZoomIn'"));
    target.imgZoomOut = ((ImageView) finder.findRequiredView(source, R.id.imgZoomOut, "field 'imgZoomOut'"));
  }

  public static void reset(TrackMapActivity target) {
    target.seekBar = null;
    target.mMapView = null;
    target.imgZoomIn = null;
    target.imgZoomOut = null;
  }
}
