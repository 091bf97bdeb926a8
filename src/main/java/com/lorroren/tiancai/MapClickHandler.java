package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * A tap anywhere on the map closes the alarm marker's info window if it is open.
 */
class MapClickHandler implements AMap.OnMapClickListener {
    final AlarmDisplayActivity activity;
    MapClickHandler(AlarmDisplayActivity activity){
        this.activity = activity;
    }
    @Override
    public void onMapClick(LatLng latLng) {
        // the marker only exists once the track has been loaded
        if (activity.alarmMarker != null) {
            activity.alarmMarker.hideInfoWindow();
        }
    }
}
