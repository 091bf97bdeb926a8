/*
 * Reacts to the swipe menu's delete item by asking for confirmation; the deletion itself happens
 * in EaseConversationListActivity$4$1, and only if the user confirms.
 */
package com.lorroren.tiancai;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.easemob.chat.EMConversation;

class EaseConversationListActivity$4 implements SwipeMenuListView.OnMenuItemClickListener {
	final EaseConversationListActivity activity;

	 EaseConversationListActivity$4(EaseConversationListActivity easeConversationListActivity) {
		activity = easeConversationListActivity;
	}

	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
		if (this.activity.adapter.getItem(position) != null) {
			// Stored on the activity because the confirm listener later reads selectedUserName to
			// know which chat to delete.
			this.activity.selectedUserName = ((EMConversation) this.activity.adapter.getItem(position)).getUserName();

			this.activity.showInfoTwoBtnPopup(
					this.activity.getResources().getString(R.string.confirm_delete_chat_whole), null,
					new EaseConversationListActivity$4$1(this, position));
		}
		// Returns false for every click.
		return false;
	}
}
