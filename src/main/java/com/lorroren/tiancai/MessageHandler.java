package com.lorroren.tiancai;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.maps.CameraUpdateFactory;

/**
 * what 0 means the track marker was added, and what 1 means the fence was drawn. Both run on the
 * main thread, so the shared flags need no locking.
 */
class MessageHandler extends Handler {
    final AlarmDisplayActivity activity;
    MessageHandler(AlarmDisplayActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 0:
                activity.trackLoaded = true;
                // hasNoFence being true here means no fence is pending. Either none was requested,
                // or it has already arrived and its bounds can be fitted now.
                if(activity.hasNoFence){

                    if(TextUtils.isEmpty(activity.fenceId)) {
                        //There is no fence in this alarm, option 1: center the map to current marker
                        if(activity.mapLoaded){
                            activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.alarmMarker.getPosition(), 18.0F));
                        }else{
                            activity.aMap.setOnMapLoadedListener(new MapLoadedCallback(this));
                        }

                    }else{
                        activity.fitBoundsToMarker();
                    }
                }
                break;
            case 1:
                //Notify as fence is loaded
                activity.hasNoFence = true;
                //If track is loaded first then postpone the fit to fence event until fence is loaded
                if(activity.trackLoaded){
                    activity.fitBoundsToMarker();
                }

                break;
        }
    }
}
