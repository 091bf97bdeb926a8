package com.lorroren.tiancai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Text chat with a user (chatType 1, extra userId "hxid..."), a group (chatType 2, extra groupId)
 * or a device (chatType 1 with a device's userId). Shows the conversation, sends text messages and
 * shows incoming ones while open.
 */
public class EaseChatActivity extends TopBannerActivity {

	/** The chat on screen, or null; MainActivity leaves its messages un-notified. */
	public static EaseChatActivity activityInstance;

	private int chatType;
	private String toChatUsername;
	private EditText messageEdit;
	private ArrayAdapter<EMMessage> adapter;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			if (message == null) {
				return;
			}
			// Group messages belong to their group, single ones to their sender.
			String owner = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
			if (toChatUsername.equals(owner)) {
				abortBroadcast();
				refresh();
			}
		}
	};

	public String getToChatUsername() {
		return toChatUsername;
	}

	/** Opens another conversation in place of this one (chatType 2: a group, 1: a user). */
	public void restart(int type, String username) {
		startActivity(new Intent(this, EaseChatActivity.class).putExtra("chatType", type).putExtra(type == 2 ? "groupId" : "userId", username));
		finish();
	}

	/** The drawer's open-image shows while the conversation drawer is closed. */
	public void showImgDrawerOpen() {
		findViewById(R.id.img_drawer).setVisibility(View.VISIBLE);
	}

	public void hideImgDrawerOpen() {
		findViewById(R.id.img_drawer).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_ease_chat, R.string.text_message);
		super.onCreate(savedInstanceState);
		chatType = getIntent().getIntExtra("chatType", 1);
		toChatUsername = getIntent().getStringExtra(chatType == 2 ? "groupId" : "userId");
		String name = chatName();
		if (!TextUtils.isEmpty(name)) {
			setTitle(name);
		}
		showLeftButton();
		setLeftButtonImage(R.drawable.topbanner_back_white);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		messageEdit = (EditText) findViewById(R.id.et_chat_message);
		adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_1, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView text = (TextView) super.getView(position, convertView, parent);
				EMMessage message = getItem(position);
				text.setText(message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage()
						: message.getBody() instanceof LocationMessageBody ? ((LocationMessageBody) message.getBody()).getAddress() : "");
				// Sent messages on the right, received ones on the left.
				text.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
				return text;
			}
		};
		((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
		// a shared place opens on the map (userId is the sender's chat id)
		((ListView) findViewById(R.id.lv_chat_messages)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = messages.get(position);
				if (message.getBody() instanceof LocationMessageBody) {
					LocationMessageBody body = (LocationMessageBody) message.getBody();
					startActivity(new Intent(EaseChatActivity.this, AMapDisplayActivity.class).putExtra("userId", message.getFrom())
							.putExtra("address", body.getAddress()).putExtra("latitude", body.getLatitude()).putExtra("longitude", body.getLongitude()));
				}
			}
		});
		findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(messageEdit.getText().toString());
			}
		});

		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Below MainActivity's receiver (3), which passes on the messages of the open chat.
		filter.setPriority(2);
		registerReceiver(newMessageReceiver, filter);
		activityInstance = this;
		refresh();
	}

	/** The group's name, the user's nickname or name from the cache, else the chat id. */
	private String chatName() {
		if (TextUtils.isEmpty(toChatUsername)) {
			return null;
		}
		if (chatType == 2) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			return group == null ? toChatUsername : group.getGroupName();
		}
		// Chat ids are "hxid" followed by the lowercased user id.
		if (toChatUsername.startsWith("hxid")) {
			CacheUserInfo info = FileCache.getCacheUserInfo(toChatUsername.substring(4).toUpperCase());
			if (info != null) {
				return TextUtils.isEmpty(info.getFriendNickname()) ? info.getCName() : info.getFriendNickname();
			}
		}
		Object contact = SafeCloudApp.getInstance().getContactList().get(toChatUsername);
		if (contact instanceof EMContact && !TextUtils.isEmpty(((EMContact) contact).getNick())) {
			return ((EMContact) contact).getNick();
		}
		return toChatUsername;
	}

	private void sendText(String text) {
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(toChatUsername)) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(text));
		message.setTo(toChatUsername);
		messageEdit.setText("");
		// The chat SDK calls back on its own thread; the list and the toast are the UI thread's.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SafeCloudApp.toast(R.string.network_error);
						refresh();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		refresh();
	}

	private void refresh() {
		if (TextUtils.isEmpty(toChatUsername)) {
			return;
		}
		messages.clear();
		messages.addAll(EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages());
		// What the open chat shows is read.
		EMChatManager.getInstance().getConversation(toChatUsername).resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newMessageReceiver);
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
