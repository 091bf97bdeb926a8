/*
 * Receives new-message broadcasts and decides whether MainActivity should show a notification and
 * refresh its unread count. It looks the message up by id in the chat manager. It then aborts the
 * ordered broadcast and notifies, unless the open chat screen is already showing that
 * conversation.
 */
package com.lorroren.tiancai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;

class MainActivity$NewMessageBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainActivity$NewMessageBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        String msgId = intent.getStringExtra("msgid");

        // 消息id
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        // No chat screen is open, so every incoming message is notified and the broadcast stops
        // here.
        if (EaseChatActivity.activityInstance == null) {
            abortBroadcast();
            activity.showMessageNotification(message);
            activity.updateUnreadLabel();
            return;
        }

        // Group messages are matched by their recipient group and other messages by their sender,
        // against the conversation the chat screen shows. When they match, the broadcast goes on
        // unhandled.
        if (message.getChatType() == ChatType.GroupChat) {
            if (!message.getTo().equals(EaseChatActivity.activityInstance.getToChatUsername())) {
                abortBroadcast();
                activity.showMessageNotification(message);
                activity.updateUnreadLabel();
            }
        } else {
            if (!from.equals(EaseChatActivity.activityInstance.getToChatUsername())) {
                abortBroadcast();
                activity.showMessageNotification(message);
                activity.updateUnreadLabel();
            }
        }
    }
}
