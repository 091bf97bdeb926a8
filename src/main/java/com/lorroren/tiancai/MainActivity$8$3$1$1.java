/*
 * Final step of the MainActivity$8$3 sequence. Once zoomed to level 20, it opens the tapped
 * marker's info window and draws that marker above the others.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;

class MainActivity$8$3$1$1
    implements AMap.CancelableCallback
{

    final MainActivity$8$3$1 callback;

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onFinish()
    {
        callback.callback.marker.showInfoWindow();
        callback.callback.marker.setToTop();
    }

    MainActivity$8$3$1$1(MainActivity$8$3$1 outer)
    {
        callback = outer;
    }
}
