/*
 * Second step after the map was fitted around the user's position and the old camera target. It
 * centers on the stored position at the current zoom over 300 ms, then hands off to
 * MainActivity$8$1$1 for the zoom-in.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class MainActivity$8$1
    implements AMap.CancelableCallback
{

    final MainActivity$8 listener;
    final LatLng position;

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onFinish()
    {
        listener.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, listener.activity.aMap.getCameraPosition().zoom), 300L, new MainActivity$8$1$1(this));
    }

    MainActivity$8$1(MainActivity$8 outer, LatLng latlng)
    {
        listener = outer;
        position = latlng;
    }
}
