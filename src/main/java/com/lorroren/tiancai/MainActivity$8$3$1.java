/*
 * Third step of the MainActivity$8$3 sequence. After centering on the marker, it zooms to level 20
 * over 300 ms and then lets MainActivity$8$3$1$1 show the marker's info window.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

class MainActivity$8$3$1
    implements AMap.CancelableCallback
{

    final MainActivity$8$3 callback;

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onFinish()
    {
        callback.listener.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(callback.position, 20F), 300L, new MainActivity$8$3$1$1(this));
    }

    MainActivity$8$3$1(MainActivity$8$3 outer)
    {
        callback = outer;
    }
}
