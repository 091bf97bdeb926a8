package com.lorroren.tiancai;

import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.utils.Utils;

class MainActivity$14$1
    implements CacheInitializer.InitialListener<String>
{

    final MainActivity$14 listener;

    MainActivity$14$1(final MainActivity$14 listener)
    {
        this.listener = listener;
    }

    @Override
    public void onInitialFailed(final String msg)
    {
        // On failure, onResume is called directly to redraw the screen.
        listener.mainActivity.onResume();
    }

    @Override
    public void onInitialSucceed(String gargs)
    {

        // On success, the rescue icon is recomputed from all cached groups.
        listener.mainActivity.refreshRescueIcon(Utils.isAnyGroupEmer());
    }
}
