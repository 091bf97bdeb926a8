/*
 * Confirm button of the clear-chat-history dialog: it closes the dialog, then clears and deletes
 * this group's chat conversation.
 */
package com.lorroren.tiancai;

import android.view.View;

import com.easemob.chat.EMChatManager;

class GroupDetailActivity$8$1 implements View.OnClickListener {
	final GroupDetailActivity$8 owner;

	GroupDetailActivity$8$1(GroupDetailActivity$8 owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		this.owner.activity.hideInfoTwoBtnPopup();
		String str = MainActivity.getHXGroupId(owner.activity.groupId);
		// A null chat group id skips both calls.
		if(str!=null){
			EMChatManager
			.getInstance()
			.clearConversation(str);
			EMChatManager
			.getInstance()
			.deleteConversation(str);
		}
	}
}
