package com.lorroren.tiancai;

import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.cache.LocationRefresher;

import java.util.ArrayList;
import java.util.List;

/**
 * Reacts to the cache initialization for this screen; both callbacks expect a String payload.
 */
class DeviceDetailActivity$2 implements CacheInitializer.InitialListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$2(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onInitialFailed(Object o) {
        // The cast throws if anything other than a String is passed.
        onInitialFailed(((String)o));
    }

    public void onInitialFailed(String message) {
        SafeCloudApp.toast(message);
        activity.hideProgressPopup();
    }

    @Override
    public void onInitialSucceed(Object o) {
        onInitialSucceed(((String)o));
    }

    public void onInitialSucceed(String message) {
        activity.hideProgressPopup();
        // When allowAddressPick is false, success only sets it, so the next success reloads user
        // info.
        if(activity.allowAddressPick2) {
            activity.showProgressPopup();
            SafeCloudApp.getmCache().getCacheUserInfo(activity.context, activity.friendId, 1, new DeviceDetailActivity$2$1(this));
        } else {
            activity.allowAddressPick2 = true;
        }
        // Location status is refreshed after every success, whichever branch ran.
        List l = new ArrayList();
        l.add(activity.friendId);
        new LocationRefresher().refreshLocationStatus(activity.context, l);
    }
}
