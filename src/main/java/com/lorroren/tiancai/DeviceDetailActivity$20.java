package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class DeviceDetailActivity$20 implements Response.ErrorListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$20(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        // Re-enabling the right button lets the user retry after the failure.
        L.handleException(e);
        SafeCloudApp.toast(R.string.network_failed);
        activity.setRightClickable(true);
    }
}
