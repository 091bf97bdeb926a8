/* Stand-in for Easemob SDK 2.x EMChatManager: conversations and messages kept in memory; login is a plain sign-in stand-in. */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	/** Command messages are not kept in conversations; they stay here so their id can be looked up. */
	private final Hashtable<String, EMMessage> cmdMessages = new Hashtable<String, EMMessage>();
	/** Broadcasts made before EMChat.setAppInited(). */
	private final List<Intent> pendingBroadcasts = new ArrayList<Intent>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Signs in any non-empty user and password; there is no chat server to check them against. */
	public void login(final String username, String password, final EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onError(-1, "username or password is empty");
				}
			});
			return;
		}
		synchronized (this) {
			currentUser = username;
		}
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public void logout(final EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}

	public synchronized boolean isConnected() {
		return currentUser != null;
	}

	/** The nick would go to the chat server, which can't be had; it succeeds while signed in. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username, EMGroupManager.getInstance().getGroup(username) != null);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** A copy, so callers can walk it while messages arrive. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversations);
	}

	/** Conversations live in memory only, so there is nothing to read back. */
	public void loadAllConversations() {
	}

	public synchronized boolean clearConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			return false;
		}
		conversation.clear();
		return true;
	}

	public synchronized boolean deleteConversation(String username) {
		return conversations.remove(username) != null;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return cmdMessages.get(msgId);
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** Stores a sent message in its conversation; it fails when no one is signed in. */
	public void sendMessage(EMMessage message, final EMCallBack callback) {
		final boolean sent;
		synchronized (this) {
			sent = currentUser != null;
			message.direct = EMMessage.Direct.SEND;
			message.setFrom(currentUser);
			message.status = sent ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
			getConversation(message.getConversationId()).addMessage(message);
		}
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (sent) {
						callback.onSuccess();
					} else {
						callback.onError(-1, "not logged in");
					}
				}
			});
		}
	}

	/**
	 * An incoming message (tests call this in place of the chat server): it is stored as unread in
	 * its conversation, or for a command message kept aside, and the matching ordered broadcast is
	 * sent with extras msgid, from and type (and message for a command).
	 */
	public void receiveMessage(EMMessage message) {
		message.direct = EMMessage.Direct.RECEIVE;
		message.status = EMMessage.Status.SUCCESS;
		Intent intent;
		synchronized (this) {
			if (message.getType() == EMMessage.Type.CMD) {
				cmdMessages.put(message.getMsgId(), message);
				intent = new Intent(getCmdMessageBroadcastAction()).putExtra("message", message);
			} else {
				message.unread = true;
				getConversation(message.getConversationId()).addMessage(message);
				intent = new Intent(getNewMessageBroadcastAction());
			}
		}
		intent.putExtra("msgid", message.getMsgId()).putExtra("from", message.getFrom())
				.putExtra("type", message.getType().ordinal());
		broadcast(intent);
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + packageName();
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg." + packageName();
	}

	public String getCmdMessageBroadcastAction() {
		return "easemob.cmdmsg." + packageName();
	}

	/** There are no server-side notifications to hold back, so an app coming to the front changes nothing. */
	public void activityResumed() {
	}

	private String packageName() {
		Context context = EMChat.getInstance().getAppContext();
		return context == null ? "" : context.getPackageName();
	}

	private void broadcast(Intent intent) {
		synchronized (pendingBroadcasts) {
			if (!EMChat.getInstance().isAppInited()) {
				pendingBroadcasts.add(intent);
				return;
			}
		}
		Context context = EMChat.getInstance().getAppContext();
		if (context != null) {
			context.sendOrderedBroadcast(intent, null);
		}
	}

	void sendPendingBroadcasts() {
		List<Intent> intents;
		synchronized (pendingBroadcasts) {
			intents = new ArrayList<Intent>(pendingBroadcasts);
			pendingBroadcasts.clear();
		}
		for (Intent intent : intents) {
			broadcast(intent);
		}
	}

	private void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
