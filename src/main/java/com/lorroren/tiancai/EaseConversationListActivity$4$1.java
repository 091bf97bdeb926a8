/*
 * Runs when the user confirms deleting a conversation. It closes the popup, clears and deletes the
 * chat for selectedUserName, drops the row at position and refreshes the list.
 */
package com.lorroren.tiancai;

import android.view.View;

import com.easemob.chat.EMChatManager;

class EaseConversationListActivity$4$1 implements View.OnClickListener {
	final EaseConversationListActivity$4 owner;
	final int position;

	 EaseConversationListActivity$4$1(EaseConversationListActivity$4 easeConversationListActivity$4, final int position) {
		this.owner = easeConversationListActivity$4;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.activity.hideInfoTwoBtnPopup();
		//clear all messages of this user
		EMChatManager.getInstance().clearConversation(owner.activity.selectedUserName);
		// Removes by index from the list that backs the adapter, so position must still match the
		// row that was swiped.
		owner.activity.conversations.remove(position);
		//delete it
		EMChatManager.getInstance().deleteConversation(owner.activity.selectedUserName);
		owner.activity.adapter.notifyDataSetChanged();
	}
}
