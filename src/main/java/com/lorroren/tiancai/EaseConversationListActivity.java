/*
 * Shows the chat conversation list and keeps it in step with EMChatManager. onCreate wires the
 * views and listeners and, when started with a targetId, opens that chat at once. onResume calls
 * refresh, which rebuilds the shared conversations list from loadConversations, sorted by
 * EaseConversationListActivity$5, and notifies the adapter. Row taps, swipe deletes and the delete
 * confirmation run in the numbered listener classes, which reach adapter, conversations and
 * selectedUserName through package access.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.lorroren.tiancai.adapter.ChatAllHistoryAdapter;
import com.lorroren.tiancai.model.HuanXinGroupAccount;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class EaseConversationListActivity extends TopBannerActivity{
	SwipeMenuListView listView;
	
	ChatAllHistoryAdapter adapter;
	/**
	 * Backs the adapter. refresh clears and refills this same instance rather than replacing it,
	 * so the adapter keeps seeing its contents.
	 */
	List conversations = new ArrayList();
	private String targetId;
	/**
	 * Set by the swipe menu listener and read by the delete confirmation.
	 */
	String selectedUserName;
	Hashtable allConversations = EMChatManager.getInstance()
			.getAllConversations();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_ease_conversation_list,
				R.string.text_message);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		targetId = getIntent().getStringExtra("targetId");
		// A member's or group's chat button opens that chat over the list.
		if (!TextUtils.isEmpty(targetId)) {
			// A missing chatType defaults to 1, a single chat; a value of 2 sends targetId as
			// groupId instead of userId.
			int chatType = getIntent().getIntExtra("chatType", 1);
			startActivity(new Intent(activity, EaseChatActivity.class).putExtra("chatType", chatType)
					.putExtra(chatType == 2 ? "groupId" : "userId", targetId));
		}

		// Must run after ButterKnife.inject, because it sets listeners on listView.
		showEmergencyPopup();

		adapter = new ChatAllHistoryAdapter(activity,
				1, conversations);
		listView.setAdapter(adapter);

		getResources().getString(R.string.Cant_chat_with_yourself);

		listView.setOnItemClickListener(new EaseConversationListActivity$1(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		refresh();
	}

	public void refresh() {
		conversations.clear();
		conversations.addAll(loadConversations());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private List loadConversations() {
		Hashtable allConversations = EMChatManager.getInstance().getAllConversations();
		List newConversations = new ArrayList();

		List myGroupIds = new ArrayList();
		// Collects the Easemob group ids of the user's groups from MainActivity.
		for (HuanXinGroupAccount group : (List<HuanXinGroupAccount>) MainActivity.getHxGroupList()) {
			myGroupIds.add(group.getEasemobGroupId());
		}

		Collection<EMConversation> conversations = allConversations.values();
		for (EMConversation conversation : conversations) {
			if (conversation.isGroup() && myGroupIds.contains(conversation.getUserName())) {
				newConversations.add(conversation);
				continue;
			}
			newConversations.add(conversation);
		}

		sortConversations(newConversations);
		return newConversations;
	}

	private void sortConversations(List conversationList) {
		Collections.sort(conversationList, new EaseConversationListActivity$5(this));
	}
	
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.icon_back);
		setLeftClick(new EaseConversationListActivity$2(this));
		
		listView.setMenuCreator(new EaseConversationListActivity$3(this));
		
		// set MenuItemClickListener
		listView.setOnMenuItemClickListener(new EaseConversationListActivity$4(this));
	}
}
