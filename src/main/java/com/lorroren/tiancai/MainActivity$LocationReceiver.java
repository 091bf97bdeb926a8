/*
 * Broadcast receiver that dispatches on the intent action, ignoring any action it does not know. A
 * new-location broadcast copies bearing, radius, latitude and longitude into the shared
 * MainActivity.myLocation. A group-list reload closes the open group popup and refreshes group
 * data, and a message-count reload refreshes the unread counts.
 */
package com.lorroren.tiancai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainActivity$LocationReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    MainActivity$LocationReceiver(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if("com.safecloud.sandbox.gotNewLocation".equals(action))
        {
            MainActivity.myLocation.setBearing(intent.getFloatExtra("direction", 0.0F));
            MainActivity.myLocation.setRadius(intent.getFloatExtra("radius", 0.0F));
            // Missing lat or lng extras fall back to fixed default coordinates rather than keeping
            // the previous value; missing direction or radius become 0.
            MainActivity.myLocation.setLat(intent.getDoubleExtra("lat", 30.204293000000000D));
            MainActivity.myLocation.setLng(intent.getDoubleExtra("lng", 120.204999000000000D));
        }
        else if("com.safecloud.sandbox.reloadGroupList".equals(action))
        {
            if(activity.groupPopup != null && activity.groupPopup.isShowing())
                activity.groupPopup.dismiss();
            activity.refreshGroupData();
        }
        else if("com.safecloud.sandbox.reloadMessageNum".equals(action))
            activity.refreshUnreadMessages();
    }
}
