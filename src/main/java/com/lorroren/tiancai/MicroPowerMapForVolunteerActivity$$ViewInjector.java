/*
 * Binds the map view and both zoom buttons of MicroPowerMapForVolunteerActivity by view id through
 * ButterKnife's findRequiredView, which fails if a view is missing; reset nulls the same three
 * fields so the views can be released.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.amap.api.maps.MapView;

public class MicroPowerMapForVolunteerActivity$$ViewInjector {
    public static void inject(Finder finder, MicroPowerMapForVolunteerActivity activity, Object source) {
        activity.mapView = (MapView) finder.findRequiredView(source, 2131362215, "field 'mMapView'");
        activity.zoomInImage = (ImageView) finder.findRequiredView(source, 2131361961, "field 'imgZoomIn'");
        activity.zoomOutImage = (ImageView) finder.findRequiredView(source, 2131361962, "field 'imgZoomOut'");
    }

    public static void reset(MicroPowerMapForVolunteerActivity activity) {
        activity.mapView = null;
        activity.zoomInImage = null;
        activity.zoomOutImage = null;
    }
}
