/*
 * Binds the five view fields of SmartFenceMapActivity to their layout ids through ButterKnife's
 * finder, and clears them again. inject must run before the activity touches those fields.
 * findRequiredView fails when an id is missing, and the string passed with each id names that
 * field in the failure message.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;

public class SmartFenceMapActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, SmartFenceMapActivity target, Object source) {
        target.addressView = (TextView) finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
        target.fenceCreateTimeView = (TextView) finder.findRequiredView(source, R.id.txtFenceCreateTime, "field 'txtFenceCreateTime'");
        target.mapView = (MapView) finder.findRequiredView(source, R.id.mMapView, "field 'mMapView'");
        target.zoomInView = (ImageView) finder.findRequiredView(source, R.id.imgZoomIn, "field 'imgZoomIn'");
        target.zoomOutView = (ImageView) finder.findRequiredView(source, R.id.imgZoomOut, "field 'imgZoomOut'");
    }

    /**
     * Drops every view reference so the activity no longer holds its views after unbinding.
     */
    public static void reset(SmartFenceMapActivity target) {
        target.addressView = null;
        target.fenceCreateTimeView = null;
        target.mapView = null;
        target.zoomInView = null;
        target.zoomOutView = null;
    }
}
