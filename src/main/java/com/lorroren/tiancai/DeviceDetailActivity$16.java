/*
 * Error listener for the share request: logs the Volley error, makes rlShare clickable again,
 * hides the progress popup and shows a network toast, so a failed request does not leave the share
 * button disabled.
 */
package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class DeviceDetailActivity$16 implements Response.ErrorListener {
    final DeviceDetailActivity owner;

    DeviceDetailActivity$16(DeviceDetailActivity deviceDetailActivity) {
        this.owner = deviceDetailActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        L.handleException(error);
        this.owner.findViewById(R.id.rlShare).setClickable(true);
        this.owner.hideProgressPopup();
        SafeCloudApp.toast(R.string.network_anomaly);
    }
}
