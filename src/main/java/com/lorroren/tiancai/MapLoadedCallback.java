/*
 * Deferred centring for alarms without a fence: when the map finishes loading, it sets mapLoaded
 * and jumps, without animation, to the alarm marker at zoom 18.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

class MapLoadedCallback implements AMap.OnMapLoadedListener {
    final MessageHandler handlerRef;
    MapLoadedCallback(MessageHandler handler){
        this.handlerRef = handler;
    }
    @Override
    public void onMapLoaded() {
        handlerRef.activity.mapLoaded = true;
        handlerRef.activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(handlerRef.activity.alarmMarker.getPosition(), 18.0F));
    }
}
