package com.lorroren.tiancai;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// Handler that starts (what == 0) and stops (what == 1) the BLE scan of PersonalInfoActivity
public class PersonalInfoActivity$BleScanHandler extends Handler
{
    // outer class instance
    final PersonalInfoActivity activity;

    private WeakReference activityRef;

    public PersonalInfoActivity$BleScanHandler(PersonalInfoActivity activity, WeakReference activityRef)
    {
        super();
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    @TargetApi(18)
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // A collected activity drops the message, so no scan is started or stopped.
        PersonalInfoActivity activity = (PersonalInfoActivity) activityRef.get();
        if (activity == null) return;

        // Handling a stop or start removes any other queued message of the same kind, so queued
        // duplicates do not run again.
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
                // unusedFlag is true while a scan runs, so a start during a scan, or with no
                // adapter, does nothing.
                if (this.activity.unusedFlag || this.activity.bluetoothAdapter == null) break;

                this.activity.showProgressPopup();
                // The stop step picks its popup from initialized, so it is cleared before every
                // scan.
                this.activity.initialized = false;
                this.activity.tempText = "";
                this.activity.bluetoothAdapter.startLeScan(this.activity.leScanCallback);
                this.activity.unusedFlag = true;
                // stop the scan after 5 seconds
                this.activity.bleScanHandler.sendEmptyMessageDelayed(1, 5000L);
                break;
            case 1:
                if (this.activity.unusedFlag && this.activity.bluetoothAdapter != null)
                {
                    this.activity.hideProgressPopup();
                    this.activity.bluetoothAdapter.stopLeScan(this.activity.leScanCallback);
                    this.activity.unusedFlag = false;
                }

                // This runs even when no scan was active, so every stop message ends with one
                // popup.
                if (this.activity.initialized)
                {
                    this.activity.showEmergencyPopup();
                }
                else
                {
                    this.activity.showInfoPopup(this.activity.getString(R.string.bluetooth_connect_fail), null);
                }
                break;
        }
    }
}
