/*
 * Drives the app's messaging features end to end: the server-backed inbox and its categories,
 * Getui push handling with notifications and emergency banners, and the chat client's conversation
 * list and chat screens. Each test seeds users, groups or messages through server and Messages,
 * logs in with login, then steps through activities with click, next and show, and waits with
 * waitFor until the awaited condition holds. freshChat wipes the shared chat state before every
 * test, so no conversation, group or cached message carries over from an earlier test. The helpers
 * at the end simulate a push broadcast and an incoming chat message, and read rows, icons and
 * started intents.
 */
package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.igexin.sdk.PushManager;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.Messages;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ChatTest extends AppTestBase {
	/**
	 * Server ids returned by addUser, set again before each test; they serve as optIds and are
	 * turned into chat user names through Messages.chatId.
	 */
	String ann, bob;

	@Before
	public void freshChat() {
		// The chat stand-in, the inbox cache and the home map's group keep state in statics.
		EMChatManager chat = EMChatManager.getInstance();
		// Every conversation left by an earlier test is deleted, so list sizes and unread counts
		// start at zero.
		for (String name : chat.getAllConversations().keySet()) {
			chat.deleteConversation(name);
		}
		// After logout, each test's login has to reconnect, which is why the chat tests wait for
		// isConnected before going on.
		chat.logout(null);
		((Map<?, ?>) ReflectionHelpers.getField(EMGroupManager.getInstance(), "groups")).clear();
		// Resetting currentGroupId to empty matters for theGroupButtonOpensTheGroupsChat, which
		// waits for it to equal its own group; without the reset a value left by an earlier test
		// could be seen.
		ReflectionHelpers.setStaticField(MainActivity.class, "hxFriendList", null);
		ReflectionHelpers.setStaticField(MainActivity.class, "hxGroupList", null);
		ReflectionHelpers.setStaticField(MainActivity.class, "currentGroupId", "");
		// A new map replaces the static inbox cache, so messages cached in an earlier test cannot
		// appear in this test's inbox.
		MessageCenterActivity.messageCache = new HashMap();
		// The phone numbers and passwords here are the ones the tests later pass to login.
		ann = server.addUser("13800000001", "secret1", "Ann");
		bob = server.addUser("13800000002", "secret2", "Bob");
	}

	// ---- job 1: message categories and the inbox ----

	@Test
	public void theInboxListsACategoryOpensAFriendRequestAndDeletesIt() {
		Messages.add(server, ann, "10_1", bob, "Bob", "Bob asks to be your friend");
		Messages.add(server, ann, "999_9", "", "News", "<p>Hello</p>");
		MainActivity main = login("13800000001", "secret1");
		click(main, R.id.img_menu);
		MenuActivity menu = next(MenuActivity.class);
		// icon compares the resource id the drawable was created from, so this waits until the
		// menu switches to the new-message image.
		waitFor("the new-message icon", () -> icon(menu.msgCenterImage) == R.drawable.rc_have_new_msg_image);
		click(menu, R.id.act_my_rc_center);
		MessageCategoryActivity categories = next(MessageCategoryActivity.class);
		waitFor("the categories", () -> categories.categories.size() == 4);
		assertEquals("Friend messages", categories.categories.get(1).getCName());
		assertEquals(1, categories.categories.get(1).getNum());

		// Position 1 is the second category, the same entry asserted as "Friend messages" above.
		categories.categoryList.performItemClick(null, 1, 1);
		MessageCenterActivity inbox = next(MessageCenterActivity.class);
		waitFor("the friend request", () -> MessageCenterActivity.messageList.size() == 1);
		// Adapter position 1 renders messageList entry 0, because the adapter positions are
		// shifted by one from the list indices.
		View row = inbox.listView.getAdapter().getView(1, null, inbox.listView);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.txt_msg_title)).getText().toString());
		assertEquals("Bob asks to be your friend", ((TextView) row.findViewById(R.id.txt_msg_content)).getText().toString());
		tapRow(inbox, 1);
		// The tap opens FriendConfirmActivity with Bob's id as optId and also marks the message
		// read at the server, where the wait below expects iReadState "0".
		assertEquals(bob, started(FriendConfirmActivity.class).getStringExtra("optId"));
		waitFor("read at the server", () -> "0".equals(Messages.of(server, ann).get(0).getString("iReadState")));

		ListView list = inbox.listView;
		// The long-click listener is called directly with the row view for position 1; confirm
		// then accepts the delete dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 0);
		confirm(inbox);
		waitFor("the request deleted", () -> Messages.of(server, ann).size() == 1);
		waitFor("the row removed", () -> MessageCenterActivity.messageList.isEmpty());
		assertEquals("999_9", Messages.of(server, ann).get(0).getString("cOptType"));
	}

	// ---- job 2: push messages ----

	@Test
	public void aPushNotifiesAndItsEmergencyBannerOpensTheGroup() {
		// Both push types used in this test are listed here, so each of them raises the emergency
		// banner.
		server.setSetting("EXIGENCY_ALARM", "10_2,100_3");
		String group = server.addGroup(ann, "Family", bob);
		MainActivity main = login("13800000001", "secret1");
		// Login sends this Getui client id to the server asynchronously, so the test waits until
		// the server has it stored as Ann's push id before pushing.
		String cid = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
		waitFor("the client id at the server", () -> cid.equals(Messages.pushId(server, ann)));

		// The message is stored at the server first, so the msgId carried by the push refers to a
		// real message.
		String msgId = Messages.add(server, ann, "10_2", group, "Family", "Bob joined Family");
		// push idles the main looper before returning, so the notification can be asserted right
		// away with no wait.
		push("10_2", "Family", "Bob joined Family", group, msgId);
		List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Family", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(MessageCategoryActivity.class.getName(),
				shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
		// One push gives a messageNum preference of 1.
		assertEquals(1L, PrefsUtils.load("messageNum", 0L));

		// The banner opens the group page only for a group in the loaded group list, so the test
		// waits for membership before closing the banner.
		// anEmergencyBannerForAGroupImNotInShowsItsText covers the case of an unknown group.
		waitFor("the group list", () -> Utils.isGroupMember(group));
		closeBanner(main);
		Intent detail = started(GroupDetailActivity.class);
		assertEquals(group, detail.getStringExtra("groupId"));
		assertTrue(detail.getBooleanExtra("isGroupHost", false));
		// Closing the banner leaves the stored emergency content empty.
		assertEquals("", SafeCloudApp.getEmergencyContent());

		// An SOS push names Bob as optId; its banner takes the push title, and closing it opens
		// AlarmDisplayActivity for Bob.
		push("100_3", "SOS", "SOS pressed", bob, "77");
		// The banner is reached through the activity's private emergencyPopup field, and its title
		// view is read from there.
		waitFor("the SOS banner", () -> "SOS".equals(((TextView) ((PopupWindow) ReflectionHelpers.getField(main, "emergencyPopup"))
				.getContentView().findViewById(R.id.tv_email_task)).getText().toString()));
		closeBanner(main);
		assertEquals(bob, started(AlarmDisplayActivity.class).getStringExtra("userId"));
	}

	// ---- job 3: chat ----

	@Test
	public void theConversationListShowsChatsNewestFirstWithUnreadCounts() {
		// Carl is created only for this test, in addition to the two users made in freshChat.
		String carl = server.addUser("13800000003", "secret3", "Carl");
		MainActivity main = login("13800000001", "secret1");
		waitFor("the chat login", () -> EMChatManager.getInstance().isConnected());
		// The chat login uses Ann's chat id, so the messages that receive addresses to
		// Messages.chatId(ann) land in her conversations.
		assertEquals(Messages.chatId(ann), SafeCloudApp.getInstance().getUserName());
		// Bob writes first and Carl writes last, so newest-first order puts Carl at index 0 with 2
		// unread messages.
		receive(bob, "hi Ann");
		receive(carl, "hello");
		receive(carl, "are you there?");
		waitFor("the unread badge", () -> icon(main.messageIcon) == R.drawable.img_messaged);

		click(main, R.id.img_hx);
		EaseConversationListActivity list = next(EaseConversationListActivity.class);
		// There is one conversation per sender: Bob's and Carl's make 2.
		assertEquals(2, list.conversations.size());
		EMConversation first = (EMConversation) list.conversations.get(0);
		assertEquals(Messages.chatId(carl), first.getUserName());
		assertEquals(2, first.getUnreadMsgCount());
	}

	@Test
	public void aChatWithAMemberReadsAndSendsMessages() {
		// Bob is made Ann's friend before she logs in.
		server.addFriend(ann, bob);
		MainActivity main = login("13800000001", "secret1");
		waitFor("the chat login", () -> EMChatManager.getInstance().isConnected());
		receive(bob, "hi Ann");
		click(main, R.id.img_hx);
		EaseConversationListActivity list = next(EaseConversationListActivity.class);
		// Position 0 is Bob's conversation, the only one. Unlike the inbox list, this list has no
		// header offset.
		list.listView.performItemClick(null, 0, 0);
		EaseChatActivity chat = next(EaseChatActivity.class);
		EMConversation conversation = EMChatManager.getInstance().getConversation(Messages.chatId(bob));
		// Opening the chat clears the conversation's unread count.
		assertEquals(0, conversation.getUnreadMsgCount());
		// chatRows counts adapter items: 1 is Bob's message, and the sent message below makes 2.
		assertEquals(1, chatRows(chat));

		type(chat, R.id.et_chat_message, "hello Bob");
		click(chat, R.id.btn_chat_send);
		waitFor("the sent message", () -> chatRows(chat) == 2);
		EMMessage sent = conversation.getLastMessage();
		assertEquals("hello Bob", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		assertEquals(Messages.chatId(ann), sent.getFrom());
	}

	@Test
	public void theGroupButtonOpensTheGroupsChat() {
		String group = server.addGroup(ann, "Family", bob);
		// Messages.chatGroupId gives the chat group id that the app is expected to map the server
		// group to after login.
		String chatGroup = Messages.chatGroupId(group);
		MainActivity main = login("13800000001", "secret1");
		// All four conditions must hold before the button is tapped: connected, group id mapped,
		// currentGroup set, and currentGroupId equal to this group.
		waitFor("the chat group", () -> EMChatManager.getInstance().isConnected()
				&& chatGroup.equals(MainActivity.getHXGroupId(group)) && MainActivity.currentGroup != null
				&& group.equals(MainActivity.currentGroupId));
		click(main, R.id.img_hx);
		// No tap follows the conversation list; the list itself goes on to the current group's
		// chat, whose target and title are checked next.
		next(EaseConversationListActivity.class);
		EaseChatActivity chat = next(EaseChatActivity.class);
		assertEquals(chatGroup, chat.getToChatUsername());
		assertEquals("Family", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		type(chat, R.id.et_chat_message, "dinner at 7");
		click(chat, R.id.btn_chat_send);
		// The group chat starts empty, so the first message sent is its only row.
		waitFor("the group message", () -> chatRows(chat) == 1);
		EMConversation conversation = EMChatManager.getInstance().getConversation(chatGroup);
		assertTrue(conversation.isGroup());
		assertEquals(EMMessage.ChatType.GroupChat, conversation.getLastMessage().getChatType());
	}

	@Test
	public void clearingAConversationRemovesIt() {
		MainActivity main = login("13800000001", "secret1");
		waitFor("the chat login", () -> EMChatManager.getInstance().isConnected());
		receive(bob, "hi Ann");
		click(main, R.id.img_hx);
		EaseConversationListActivity list = next(EaseConversationListActivity.class);
		// The swipe menu of row 0 is used with its item 0, and confirm accepts the dialog that
		// follows.
		swipeMenu(list.listView, 0, 0);
		confirm(list);
		assertEquals(0, list.conversations.size());
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
		// Deleting the conversation also brings the total unread count back to 0.
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
	}

	// ---- faults in the rules the jobs rest on ----

	@Test
	public void theInboxPagesOlderMessagesAndFetchesNewerOnes() {
		// The notes are added in order, so "Note 12" is the newest and "Note 1" the oldest.
		for (int i = 1; i <= 12; i++) {
			Messages.add(server, ann, "50_1", "", "Note " + i, "note " + i);
		}
		login("13800000001", "secret1");
		// The inbox is opened directly with the type and name extras, with no category screen
		// before it.
		MessageCenterActivity inbox = show(MessageCenterActivity.class,
				new Intent().putExtra("type", "2").putExtra("name", "Friend messages"));
		// The first page holds 10 of the 12 notes, newest first, so "Note 12" is at index 0.
		waitFor("the first page", () -> MessageCenterActivity.messageList.size() == 10);
		assertEquals("Note 12", rowTitle(0));
		// onLoadMore appends the 2 older notes: 10 + 2 = 12, with the oldest at index 11.
		inbox.onLoadMore();
		waitFor("the older page", () -> MessageCenterActivity.messageList.size() == 12);
		assertEquals("Note 1", rowTitle(11));
		Messages.add(server, ann, "50_1", "", "Note 13", "note 13");
		// onRefresh puts the one newer note at the top and keeps the 12 already loaded, giving 13.
		inbox.onRefresh();
		waitFor("the newer message", () -> MessageCenterActivity.messageList.size() == 13);
		assertEquals("Note 13", rowTitle(0));
	}

	@Test
	public void clearingACategoryKeepsTheOthersAndAnAlarmIsFiledUnderAlarms() {
		String device = server.addDevice("SN0001");
		server.bindDevice("SN0001", ann);
		server.raiseAlarm("SN0001", "100_3", "SOS pressed");
		Messages.add(server, ann, "10_1", bob, "Bob", "Bob asks to be your friend");
		Messages.add(server, ann, "11_1", bob, "Bob", "Bob accepted");
		login("13800000001", "secret1");
		// Type "2" shows the two friend messages; type "1", opened below, shows the alarm.
		MessageCenterActivity inbox = show(MessageCenterActivity.class, new Intent().putExtra("type", "2"));
		waitFor("the friend messages", () -> MessageCenterActivity.messageList.size() == 2);
		// confirmClearAll opens the dialog and confirm accepts it; only category "2" is cleared,
		// so the alarm is the one message left.
		inbox.confirmClearAll();
		confirm(inbox);
		waitFor("the category cleared", () -> Messages.of(server, ann).size() == 1);
		JSONObject alarm = Messages.of(server, ann).get(0);
		assertEquals("100_3", alarm.getString("cOptType"));
		assertEquals(device, alarm.getString("cOptId"));

		// The cleared inbox is closed before the alarm category is opened.
		back(inbox);
		show(MessageCenterActivity.class, new Intent().putExtra("type", "1"));
		waitFor("the alarm", () -> MessageCenterActivity.messageList.size() == 1);
		assertEquals("SOS pressed", rowContent(0));
	}

	@Test
	public void aMessageForTheOpenChatReachesItWhileOthersStayUnread() {
		String carl = server.addUser("13800000003", "secret3", "Carl");
		MainActivity main = login("13800000001", "secret1");
		waitFor("the chat login", () -> EMChatManager.getInstance().isConnected());
		// The chat with Bob is opened directly, with chatType 1 and Bob's chat id as userId.
		EaseChatActivity chat = show(EaseChatActivity.class,
				new Intent().putExtra("chatType", 1).putExtra("userId", Messages.chatId(bob)));
		// A message for the open chat becomes a row there, and the total unread count stays 0.
		receive(bob, "are you there?");
		waitFor("the message in the open chat", () -> chatRows(chat) == 1);
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		// Carl's message does not enter Bob's chat (it still has 1 row), but it raises the unread
		// total to 1 and switches the home badge.
		receive(carl, "hello");
		waitFor("the badge", () -> icon(main.messageIcon) == R.drawable.img_messaged);
		assertEquals(1, chatRows(chat));
		assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());
	}

	@Test
	public void anEmergencyBannerForAGroupImNotInShowsItsText() {
		// Only "10_2" is set as an emergency type here.
		server.setSetting("EXIGENCY_ALARM", "10_2");
		MainActivity main = login("13800000001", "secret1");
		// No group was created, so "99999" names no group Ann belongs to. Closing the banner then
		// shows the title and the content, separated by a blank line, in the text popup.
		push("10_2", "Picnic", "You were invited to Picnic", "99999", "1");
		closeBanner(main);
		waitFor("the text popup", () -> "Picnic\n\nYou were invited to Picnic".equals(infoPopupText(main)));
	}

	@Test
	public void anAlarmPushOpensTheAlarmFromItsNotification() {
		login("13800000001", "secret1");
		// No EXIGENCY_ALARM setting is made in this test; only the notification is checked.
		push("100_3", "SOS", "SOS pressed", bob, "77");
		Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		Intent alarm = shadowOf(n.contentIntent).getSavedIntent();
		// The notification's intent opens AlarmDisplayActivity and carries the push's optId as
		// userId and its msgId as messageId.
		assertEquals(AlarmDisplayActivity.class.getName(), alarm.getComponent().getClassName());
		assertEquals(bob, alarm.getStringExtra("userId"));
		assertEquals("77", alarm.getStringExtra("messageId"));
	}

	// ---- helpers ----

	/** Feeds a Getui pass-through message to the app's receiver, as the Getui service would. */
	private void push(String type, String title, String content, String optId, String msgId) {
		// The five arguments go into a JSON payload under the keys the test expects the receiver
		// to read.
		JSONObject payload = new JSONObject();
		payload.put("messageType", type);
		payload.put("title", title);
		payload.put("content", content);
		payload.put("optId", optId);
		payload.put("msgId", msgId);
		Bundle extras = new Bundle();
		extras.putInt("action", 10001);
		// The payload is sent as the bytes of its JSON text; taskid and messageid are fixed values
		// that no test checks.
		extras.putByteArray("payload", payload.toJSONString().getBytes());
		extras.putString("taskid", "task1");
		extras.putString("messageid", "getui1");
		Context app = RuntimeEnvironment.getApplication();
		// setPackage restricts the broadcast to this app's receivers.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.com.lorroren.tiancai").setPackage(app.getPackageName())
				.putExtras(extras));
		// Idling the main looper runs the receiver before push returns, which is why callers can
		// assert right after calling it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A text message from a user to Ann, as the chat server would deliver it. */
	private void receive(String fromId, String text) {
		// The sender and Ann are both given by their chat ids, as the chat client addresses users.
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(Messages.chatId(fromId));
		message.setTo(Messages.chatId(ann));
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().receiveMessage(message);
		// Idling runs the main-thread message listeners before the pause.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			// The 5 ms pause keeps messages received one after another from sharing a millisecond
			// timestamp; newest-first ordering depends on their times.
			Thread.sleep(5);
		} catch (InterruptedException e) {
		}
	}

	/** Taps a row of the inbox (row 0 is the pull-to-refresh header). */
	private void tapRow(MessageCenterActivity inbox, int position) {
		ListView list = inbox.listView;
		// A real row view from the adapter is passed, so the click listener receives the row as it
		// would from a touch.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String rowTitle(int index) {
		// The index is a messageList index, so it has no header offset; 0 is the newest message.
		return ((com.lorroren.tiancai.model.MessageListItem) MessageCenterActivity.messageList.get(index)).getCOptTitle();
	}

	private String rowContent(int index) {
		return ((com.lorroren.tiancai.model.MessageListItem) MessageCenterActivity.messageList.get(index)).getCContent();
	}

	private int chatRows(EaseChatActivity chat) {
		// The number of rows in the open chat's message list.
		return ((ListView) chat.findViewById(R.id.lv_chat_messages)).getAdapter().getCount();
	}

	private void closeBanner(Activity activity) {
		// The banner is created and shown asynchronously, so the test first waits for the private
		// emergencyPopup to exist and be showing.
		waitFor("the emergency banner", () -> {
			PopupWindow banner = ReflectionHelpers.getField(activity, "emergencyPopup");
			return banner != null && banner.isShowing();
		});
		PopupWindow banner = ReflectionHelpers.getField(activity, "emergencyPopup");
		// The banner's delete icon is what closes it; idling afterwards lets the activity or popup
		// it starts appear.
		banner.getContentView().findViewById(R.id.iv_email_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the app starts an activity of the class; returns its intent without showing it. */
	private Intent started(Class<?> cls) {
		// A one-element array lets the lambda pass the matching intent out to the caller.
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName() + " to start", () -> {
			Intent intent;
			// Started intents are drained from the queue. Those of other classes are dropped, so a
			// later call will not see them.
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private int icon(ImageView view) {
		// Returns 0 when the view has no drawable; otherwise returns the resource id the drawable
		// was created from.
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
