/*
 * Last step of the camera sequence started by MainActivity$8$1. When the re-centering finishes, it
 * zooms to level 20 on the same point over 300 ms; a cancelled animation stops the sequence.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

class MainActivity$8$1$1
    implements AMap.CancelableCallback
{

    final MainActivity$8$1 callback;

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onFinish()
    {
        callback.listener.activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(callback.position, 20F), 300L, null);
    }

    MainActivity$8$1$1(MainActivity$8$1 outer)
    {
        callback = outer;
    }
}
