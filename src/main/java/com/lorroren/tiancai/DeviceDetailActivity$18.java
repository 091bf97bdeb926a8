/*
 * Error listener that logs the Volley error, shows a network toast and makes the right button
 * clickable again, as the reply listeners $17 and $19 also do on every path.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class DeviceDetailActivity$18 implements Response.ErrorListener {
    final DeviceDetailActivity owner;

    DeviceDetailActivity$18(DeviceDetailActivity deviceDetailActivity) {
        this.owner = deviceDetailActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        L.handleException(error);
        SafeCloudApp.toast(R.string.network_anomaly);
        this.owner.setRightClickable(true);
    }
}
