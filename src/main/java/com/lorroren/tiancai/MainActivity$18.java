package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.LatLng;

class MainActivity$18
    implements View.OnClickListener
{

    final MainActivity mainActivity;

    final LatLng latLng;
    final String name;

    MainActivity$18(final MainActivity mainActivity, final LatLng latLng, final String name)
    {
        this.mainActivity = mainActivity;
        this.latLng = latLng;
        this.name = name;
    }

    @Override
    public void onClick(View arg0)
    {
        // 设置目的地，当前用户必须是群主
        if (MainActivity.currentGroup.getIsMine() == 1)
        {
            // Any other isMine value ignores the click. The picker starts at the current position
            // and name.
            final Intent pickAddrIntent = new Intent(mainActivity, PickAddrActivity.class);
            pickAddrIntent.putExtra("lon", latLng.longitude);
            pickAddrIntent.putExtra("lat", latLng.latitude);
            pickAddrIntent.putExtra("targetName", name);
            // The result returns to onActivityResult under request code 3.
            mainActivity.startActivityForResult(pickAddrIntent, 3);
        }
    }
}
