/*
 * Handles a tap on a conversation row. It reads the EMConversation at that adapter position and
 * opens EaseChatActivity for it, or shows a toast when the row is the logged-in user's own
 * conversation.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMConversation;

class EaseConversationListActivity$1 implements AdapterView.OnItemClickListener {
	final EaseConversationListActivity activity;

	 EaseConversationListActivity$1(EaseConversationListActivity easeConversationListActivity) {
		activity = easeConversationListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		EMConversation conversation = (EMConversation) this.activity.adapter.getItem(position);
		String username = conversation.getUserName();

		// Comparing with the app's own user name stops the user from opening a chat with
		// themselves.
		if (username.equals(SafeCloudApp.getInstance().getUserName())) {
			SafeCloudApp.toast(R.string.Cant_chat_with_yourself);
		} else if (conversation.isGroup()) {
			this.activity.startActivity(new Intent(this.activity.activity, EaseChatActivity.class)
					.putExtra("chatType", 2)
					.putExtra("groupId", username));
		} else {
			// The user name needs at least four characters, or substring throws.
			String dsn = username.substring(4);
			if (Utils.isFriendDevice(dsn.toUpperCase())) {
				this.activity.startActivity(new Intent(this.activity.activity, EaseChatActivity.class)
						.putExtra("chatType", 1)
						.putExtra("userId", username));
			} else {
				this.activity.startActivity(new Intent(this.activity.activity, EaseChatActivity.class)
						.putExtra("chatType", 1)
						.putExtra("userId", username));
			}
		}
	}
}
