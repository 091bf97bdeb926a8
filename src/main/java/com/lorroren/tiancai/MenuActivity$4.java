/*
 * Confirm handler of the SOS prompt. It hides the prompt and uploads the last saved position with
 * the sos flag set. The reply goes to MenuActivity$4$1, which sets the show flag and opens
 * SOSActivity.
 */
package com.lorroren.tiancai;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

class MenuActivity$4 implements View.OnClickListener {
    final MenuActivity activity;

    MenuActivity$4(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideInfoTwoBtnPopup();
        // With no saved location nothing is uploaded, and the SOS screen does not open either.
        if (PrefsUtils.getMyLastLocation() != null) {
            ApiParams params = new ApiParams();
            // The saved point passes through Utils.gcj02ToWgs84 before upload, so the server
            // receives the converted coordinates.
            LatLng location = Utils.gcj02ToWgs84(PrefsUtils.getMyLastLocation());
            params.put("lon", "" + location.longitude);
            params.put("lat", "" + location.latitude);
            // All values are sent as strings, and sos is "1" here.
            params.put("sos", "" + 1);
            activity.executeRequest("track/uploadClientPositioning.action", params, 0,
                    new MenuActivity$4$1(this));
        }
    }
}
