/*
 * Runs on the UI thread after a successful chat login and starts a new ResumeHxTask with no
 * arguments.
 */
package com.lorroren.tiancai;

class MainActivity$9$1
    implements Runnable
{

    final MainActivity$9 callback;

    @Override
    public void run()
    {
        callback.activity.new ResumeHxTask().execute(new String[0]);
    }

    MainActivity$9$1(MainActivity$9 outer)
    {
        callback = outer;
    }
}
