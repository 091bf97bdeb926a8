/*
 * Opens the group chat after login, but only while inBackground is false. Setting it to true
 * afterwards stops later runs from opening the chat again.
 */
package com.lorroren.tiancai;

class MainActivity$9$2
    implements Runnable
{

    final MainActivity$9 callback;

    @Override
    public void run()
    {
        if(!callback.activity.inBackground)
        {
            callback.activity.openGroupChat();
            callback.activity.inBackground = true;
        }
    }

    MainActivity$9$2(MainActivity$9 outer)
    {
        callback = outer;
    }
}
