/*
 * Orders conversations by the time of their last message, newest first, and places conversations
 * that have no messages last.
 */
package com.lorroren.tiancai;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class EaseConversationListActivity$5 implements Comparator<EMConversation> {
	final EaseConversationListActivity activity;

	 EaseConversationListActivity$5(EaseConversationListActivity easeConversationListActivity) {
		activity = easeConversationListActivity;
	}

	@Override
	public int compare(EMConversation con1, EMConversation con2) {
		EMMessage con2LastMessage = con2.getLastMessage();
		EMMessage con1LastMessage = con1.getLastMessage();
		if (con1LastMessage == null)
			return con2LastMessage == null ? 0 : 1;
		if (con2LastMessage == null)
			return -1;
		// Example: con1 at time 100 and con2 at 200 gives 1, so con2 sorts ahead of con1.
		if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
			return 0;
		} else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
			return 1;
		} else {
			return -1;
		}
	}

}
