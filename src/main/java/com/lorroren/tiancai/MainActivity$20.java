package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

class MainActivity$20
    implements View.OnClickListener
{

    final MainActivity mainActivity;

    final int type;

    final String friendId;

    MainActivity$20(final MainActivity mainActivity, final int type, final String friendId)
    {
        this.mainActivity = mainActivity;
        this.type = type;
        this.friendId = friendId;
    }

    @Override
    public void onClick(View arg0)
    {
        // Type 5 opens the app detail screen with only the friend id. Every other type opens
        // device detail and also passes the type as regType.
        if (type==5)
        {
            final Intent appDetailIntent = new Intent(mainActivity,AppDetailActivity.class);
            appDetailIntent.putExtra("friendId",friendId);
            mainActivity.startActivity(appDetailIntent);
        }
        else
        {
            final Intent deviceDetailIntent = new Intent(mainActivity,DeviceDetailActivity.class);
            deviceDetailIntent.putExtra("regType", type);
            deviceDetailIntent.putExtra("friendId",friendId);
            mainActivity.startActivity(deviceDetailIntent);
        }
    }
}
