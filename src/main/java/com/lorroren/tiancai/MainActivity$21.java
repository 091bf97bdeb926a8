package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.utils.L;

class MainActivity$21
    implements View.OnClickListener
{

    final MainActivity mainActivity;

    final String friendId;

    MainActivity$21(final MainActivity mainActivity, final String friendId)
    {
        this.mainActivity = mainActivity;
        this.friendId = friendId;
    }

    @Override
    public void onClick(View arg0)
    {
        L.i("llStreetView.setOnClickListener");
        // Looks up the friend's cached info (with 1). The callback then dials the friend's phone
        // number.
        SafeCloudApp.getmCache().getCacheUserInfo(
                mainActivity.activity, friendId, 1, new MainActivity$21$1(this));
    }
}
