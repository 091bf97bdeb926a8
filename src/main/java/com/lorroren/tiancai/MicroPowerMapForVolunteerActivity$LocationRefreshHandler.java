/*
 * Runs the periodic location refresh for the volunteer map. A message with what 1 asks
 * LocationRefresher for the statuses of the activity's disable ids and then queues the next such
 * message. It reaches the activity only through a WeakReference and does nothing once the activity
 * is gone.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.os.Message;

import com.lorroren.tiancai.cache.LocationRefresher;

import java.lang.ref.WeakReference;

class MicroPowerMapForVolunteerActivity$LocationRefreshHandler extends Handler
{
  private WeakReference activityRef;

  public MicroPowerMapForVolunteerActivity$LocationRefreshHandler(WeakReference activityRef)
  {
    this.activityRef = activityRef;
  }

  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    MicroPowerMapForVolunteerActivity activity = (MicroPowerMapForVolunteerActivity)this.activityRef.get();
    if (activity == null)
      return;
    // Pending refreshes are dropped first, so handling a message leaves only the newly queued one.
    if (activity.refreshHandler.hasMessages(1))
      activity.refreshHandler.removeMessages(1);
    switch (message.what)
    {
    default:
      break;
    case 1:
      new LocationRefresher().refreshLocationStatus(activity, activity.getDisableIds());
      // Refresh again in one minute
      activity.refreshHandler.sendEmptyMessageDelayed(1, 60000L);
    }
  }
}
