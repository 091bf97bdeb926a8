/*
 * Follow-up for a marker already on screen. Once the camera has centered on it at the current
 * zoom, it zooms to level 20 over 300 ms, and MainActivity$8$4$1 then shows the info window. It
 * has one step fewer than MainActivity$8$3 because no bounds fit comes first.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MainActivity$8$4
    implements AMap.CancelableCallback
{

    final MainActivity$8 listener;
    final LatLng position;
    final Marker marker;

    MainActivity$8$4(MainActivity$8 outer, LatLng latlng, Marker marker1)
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
        listener.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 20F), 300L, new MainActivity$8$4$1(this));
    }
}
