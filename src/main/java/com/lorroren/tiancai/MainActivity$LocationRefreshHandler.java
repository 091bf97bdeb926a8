/*
 * Periodic location poller. Each message with what == 1 refreshes member location status through
 * LocationRefresher and schedules the next message 1, so a single message keeps the loop going.
 * The activity is held by a WeakReference, so once it is collected, messages are dropped and the
 * loop stops.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.os.Message;

import com.lorroren.tiancai.cache.LocationRefresher;

import java.lang.ref.WeakReference;

class  MainActivity$LocationRefreshHandler extends Handler
{
    private WeakReference activityRef;
    private int counter = 0;

    public MainActivity$LocationRefreshHandler(WeakReference ref)
    {
        activityRef = ref;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        MainActivity activity = (MainActivity)activityRef.get();
        if(activity != null)
        {
            // Clearing queued messages with what == 1 before handling any message keeps polls from
            // piling up.
            if(activity.refreshHandler.hasMessages(1))
                activity.refreshHandler.removeMessages(1);
            switch(msg.what)
            {
            case 1:
                (new LocationRefresher()).refreshLocationStatus(activity, activity.getGroupMemberIds());
                if(activity.refreshHandler != null && MainActivity.currentGroup != null)
                {
                    long timeInterval = 0L;
                    // Rescue type 2 uses getFlushTime and other types use getBaseFlushTime, each
                    // multiplied by 1000; e.g. a value of 5 gives a 5000 ms delay.
                    if(MainActivity.currentGroup.getIRescueType() == 2)
                        timeInterval = 1000 * SafeCloudApp.getFlushTime();
                    else
                        timeInterval = 1000 * SafeCloudApp.getBaseFlushTime();
                    activity.refreshHandler.sendEmptyMessageDelayed(1, timeInterval);
                }
                break;

            default:
                break;
            }
        }
    }
}
