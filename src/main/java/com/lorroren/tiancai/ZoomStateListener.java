/*
 * Keeps the zoom buttons in step with the camera: after each camera move, zoom-in is disabled at
 * the map's maximum zoom and zoom-out at its minimum, and both are enabled at any zoom in between.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class ZoomStateListener implements AMap.OnCameraChangeListener {
    final AlarmDisplayActivity activity;
    ZoomStateListener(AlarmDisplayActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition.zoom == activity.aMap.getMaxZoomLevel()) {
            activity.imgZoomIn.setEnabled(false);
            activity.imgZoomOut.setEnabled(true);
        } else if (cameraPosition.zoom == activity.aMap.getMinZoomLevel()) {
            activity.imgZoomIn.setEnabled(true);
            activity.imgZoomOut.setEnabled(false);
        } else {
            activity.imgZoomIn.setEnabled(true);
            activity.imgZoomOut.setEnabled(true);
        }
    }
}
