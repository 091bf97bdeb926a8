/*
 * Receives a command-message broadcast and stops it from reaching other receivers. It logs the
 * message, then shows a toast made of a resource prefix followed by the command's action string.
 */
package com.lorroren.tiancai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;

class MainActivity$41 extends BroadcastReceiver
{
    final MainActivity activity;

    MainActivity$41(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        abortBroadcast();
        EMLog.d(activity.activity.getClass().getSimpleName(), "\u6536\u5230\u900f\u4f20\u6d88\u606f");
        intent.getStringExtra("msgid");
        // Assumes the extra holds an EMMessage whose body is a CmdMessageBody; any other body type
        // throws ClassCastException on the next line.
        EMMessage cmdMsg = (EMMessage)intent.getParcelableExtra("message");
        String action = ((CmdMessageBody)cmdMsg.getBody()).action;
        EMLog.d(activity.activity.getClass().getSimpleName(), String.format("\u900f\u4f20\u6d88\u606f\uff1aaction:%s,message:%s", new Object[] {
            action, cmdMsg.toString()
        }));
        SafeCloudApp.toast((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.receive_the_passthrough)))).append(action).toString());
    }
}
