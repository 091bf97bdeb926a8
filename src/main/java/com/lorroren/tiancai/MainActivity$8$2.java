/*
 * Follow-up for a short move to the user's position. Once the camera has centered there at its
 * current zoom, it zooms to level 20 over 300 ms, which ends the sequence.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class MainActivity$8$2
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
        listener.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 20F), 300L, null);
    }

    MainActivity$8$2(MainActivity$8 outer, LatLng latlng)
    {
        listener = outer;
        position = latlng;
    }
}
