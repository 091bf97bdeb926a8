package com.lorroren.tiancai;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.utils.PrefsUtils;

class MainActivity$17
    implements View.OnClickListener
{

    final MainActivity mainActivity;

    final LatLng latLng;

    MainActivity$17(final MainActivity mainActivity, final LatLng latLng)
    {
        this.mainActivity = mainActivity;
        this.latLng = latLng;
    }

    @Override
    public void onClick(View arg0)
    {
        // Refused while any navigation mode is active. 0 means idle.
        if(mainActivity.navMode!=0)
        {
            SafeCloudApp.toast(R.string.warn_map_nav_mode);
            return;
        }
        // Mode 2 routes from the user's position to latLng.
        mainActivity.navMode=2;
        double strEndLatitude = 0;
        double strEndLongitude = 0;
        // With no current fix, falls back to the last saved location.
        if(mainActivity.aMap.getMyLocation()==null)
        {
            strEndLatitude =  PrefsUtils.getMyLastLocation().latitude;
            strEndLongitude=  PrefsUtils.getMyLastLocation().longitude;
        }
        else
        {
            strEndLatitude =  mainActivity.aMap.getMyLocation().getLatitude();
            strEndLongitude = mainActivity.aMap.getMyLocation().getLongitude();
        }

        // The start point is stored in lastLatLng before the route is calculated.
        mainActivity.currentLocation = new LatLng(strEndLatitude, strEndLongitude);
        mainActivity.calculateNaviRoute(strEndLatitude,strEndLongitude,
                latLng.latitude,latLng.longitude);
    }
}
