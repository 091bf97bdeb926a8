/*
 * Last step for a marker already on screen. After the zoom to level 20 finishes, it opens the
 * marker's info window and raises the marker above the others.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap;

class MainActivity$8$4$1
    implements AMap.CancelableCallback
{

    final MainActivity$8$4 callback;

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onFinish()
    {
        callback.marker.showInfoWindow();
        callback.marker.setToTop();
    }

    MainActivity$8$4$1(MainActivity$8$4 outer)
    {
        callback = outer;
    }
}
