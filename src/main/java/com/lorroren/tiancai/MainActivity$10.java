package com.lorroren.tiancai;

class MainActivity$10
    implements Runnable
{

    final MainActivity mainActivity;

    MainActivity$10(final MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run()
    {
        // Wraps checkVersion in a Runnable so it can be posted or delayed.
        mainActivity.checkVersion();
    }
}
