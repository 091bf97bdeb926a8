/*
 * Runs a timed Bluetooth LE scan for PersonalInfoActivity. A message with what 0 shows a progress
 * popup, resets the activity's result fields, starts scanning and queues a delayed what 1. That
 * stop message ends the scan and shows the emergency popup if initialized became true meanwhile,
 * otherwise a failure popup. unusedFlag is shared state marking a scan in progress.
 */
package com.lorroren.tiancai;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// Handler that starts (what == 0) and stops (what == 1) the BLE scan of PersonalInfoActivity
public class PersonalInfoActivity$BleScanHandler extends Handler
{
    // not retained; the activity is reached through activityRef
    final PersonalInfoActivity activity;

    /**
     * Being weak, it does not keep the activity alive while a delayed message waits; messages are
     * dropped once it is cleared.
     */
    private WeakReference activityRef;

    public PersonalInfoActivity$BleScanHandler(PersonalInfoActivity activity, WeakReference activityRef)
    {
        super();
        this.activity = null;
        this.activityRef = activityRef;
    }

    @Override
    @TargetApi(18)
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        PersonalInfoActivity activity = (PersonalInfoActivity) activityRef.get();
        if (activity == null) return;

        // Removing queued copies of the same what leaves only the message being handled, so an
        // early stop cancels the pending delayed one.
        if (msg.what == 1)
        {
            if (activity.bleScanHandler.hasMessages(1))
            {
                activity.bleScanHandler.removeMessages(1);
            }
        }

        if (msg.what == 0)
        {
            if (activity.bleScanHandler.hasMessages(0))
            {
                activity.bleScanHandler.removeMessages(0);
            }
        }

        switch (msg.what)
        {
            case 0:
                // unusedFlag true means a scan is already running, so a second start is ignored.
                if (activity.unusedFlag || activity.bluetoothAdapter == null) break;

                activity.showProgressPopup();
                // Cleared before scanning so the stop branch judges only this scan's outcome.
                activity.initialized = false;
                activity.tempText = "";
                activity.bluetoothAdapter.startLeScan(activity.leScanCallback);
                activity.unusedFlag = true;
                // stop the scan after 5 seconds
                activity.bleScanHandler.sendEmptyMessageDelayed(1, 5000L);
                break;
            case 1:
                if (activity.unusedFlag && activity.bluetoothAdapter != null)
                {
                    activity.hideProgressPopup();
                    activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
                    activity.unusedFlag = false;
                }

                // Reached even when no scan was active, so every stop ends in one of the two
                // popups.
                if (activity.initialized)
                {
                    activity.showEmergencyPopup();
                }
                else
                {
                    activity.showInfoPopup(activity.getString(R.string.bluetooth_connect_fail), null);
                }
                break;
        }
    }
}
