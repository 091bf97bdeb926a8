/*
 * Starts the off-screen-marker sequence after the map has been fitted around the marker and the
 * old camera target. It centers on the marker at the current zoom over 300 ms; MainActivity$8$3$1
 * then zooms in and MainActivity$8$3$1$1 shows the info window. The empty onCancel means a
 * cancelled step ends the sequence there.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MainActivity$8$3
    implements AMap.CancelableCallback
{

    final MainActivity$8 listener;
    final LatLng position;
    final Marker marker;

    MainActivity$8$3(MainActivity$8 outer, LatLng latlng, Marker marker1)
    {
        listener = outer;
        position = latlng;
        marker = marker1;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onFinish()
    {
        listener.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, listener.activity.aMap.getCameraPosition().zoom), 300L, new MainActivity$8$3$1(this));
    }
}
