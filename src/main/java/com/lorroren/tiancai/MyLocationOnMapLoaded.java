/*
 * Default map-loaded listener installed by initMap: marks the map as loaded and, if a last
 * location is saved in preferences, moves the camera there at zoom 18 before any alarm framing.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.lorroren.tiancai.utils.PrefsUtils;

class MyLocationOnMapLoaded implements AMap.OnMapLoadedListener {
    final AlarmDisplayActivity activity;

    MyLocationOnMapLoaded(AlarmDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        activity.mapLoaded = true;
        if (PrefsUtils.getMyLastLocation() != null) {
            activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), 18.0F));
        }
    }
}
