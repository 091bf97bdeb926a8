package com.lorroren.tiancai;

import android.content.Intent;

import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.cache.FileCache;

class MainActivity$1
    implements CacheInitializer.InitialListener<String>
{

    final com.lorroren.tiancai.MainActivity mainActivity;

    MainActivity$1(final com.lorroren.tiancai.MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onInitialFailed(String pararm)
    {
        // On failure this only hides the progress popup; nothing is retried.
        mainActivity.hideProgressPopup();
    }

    @Override
    public void onInitialSucceed(String gargs)
    {
        // An empty cached friend list sends the user to add a device, without picking a group.
        if(FileCache.getCacheFriendList().size()== 0)
            mainActivity.startActivity(new Intent(mainActivity.activity,AddDeviceMd5Activity.class).putExtra("needToSelectGroup", false));
    }

}
