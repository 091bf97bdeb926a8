/*
 * Runnable that, when run, calls scheduleBleConnect on the held MainActivity.
 */
package com.lorroren.tiancai;

class MainActivity$42
    implements Runnable
{

    final MainActivity activity;

    MainActivity$42(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void run()
    {
        activity.scheduleBleConnect();
    }
}
