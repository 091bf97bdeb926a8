/*
 * Deferred camera fit used by fitBoundsToMarker while the map is still loading: once the map
 * loads, it sets mapLoaded and animates to the given south-west and north-east corners with 200
 * pixels of padding.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

class FitBoundsOnMapLoaded implements AMap.OnMapLoadedListener {
    final AlarmDisplayActivity activity;
    final LatLng start;
    final LatLng end;
    FitBoundsOnMapLoaded(AlarmDisplayActivity activity, LatLng start, LatLng end){
        this.activity = activity;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onMapLoaded() {
        activity.mapLoaded = true;
        activity.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(start, end),
                200));
    }
}
