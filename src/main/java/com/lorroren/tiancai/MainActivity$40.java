/*
 * Handles a chat-message broadcast carrying a message id and a sender. It stops the ordered
 * broadcast at this receiver and looks the message up in the sender's conversation. It then flags
 * the message as acked, unless the one-to-one chat with that sender is open in EaseChatActivity.
 */
package com.lorroren.tiancai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class MainActivity$40 extends BroadcastReceiver
{
    final MainActivity activity;

    MainActivity$40(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Aborting keeps lower-priority receivers of the same ordered broadcast from seeing it.
        abortBroadcast();
        String msgid = intent.getStringExtra("msgid");
        String from = intent.getStringExtra("from");
        boolean isConversation = false;
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        if(conversation != null)
        {
            EMMessage msg = conversation.getMessage(msgid);
            if(msg != null)
            {
                if(EaseChatActivity.activityInstance != null)
                {
                    // Group messages never set isConversation, so a found group message is always
                    // flagged, even when a chat screen is open.
                    if(msg.getChatType() == EMMessage.ChatType.Chat)
                    {
                        isConversation = from.equals(EaseChatActivity.activityInstance.getToChatUsername());
                    }
                }
                // only mark as acked when the message is not for the single chat currently open
                if(!isConversation)
                {
                    msg.isAcked = true;
                }
            }
        }
    }
}
