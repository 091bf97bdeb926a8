/*
 * Login callback for the chat SDK. On success it queues a ResumeHxTask start, sets the chat
 * nickname to the trimmed SafeCloudApp.defaultText (only logging a failure), then queues the
 * group-chat opener. On error it queues the failure toast instead.
 */
package com.lorroren.tiancai;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class MainActivity$9
    implements EMCallBack
{

    final MainActivity activity;

    @Override
    public void onError(int i, String s)
    {
        activity.runOnUiThread(new MainActivity$9$3(this, s));
    }

    @Override
    public void onProgress(int i, String s)
    {
    }

    @Override
    public void onSuccess()
    {
        activity.runOnUiThread(new MainActivity$9$1(this));
        if(!EMChatManager.getInstance().updateCurrentUserNick(SafeCloudApp.defaultText.trim()))
            Log.e("LoginActivity", "update current user nick fail");
        activity.runOnUiThread(new MainActivity$9$2(this));
    }

    MainActivity$9(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
