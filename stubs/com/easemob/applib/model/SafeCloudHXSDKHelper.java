/* Stand-in for the Easemob demo's app-specific SDK helper: starts the chat stand-in, keeps the chat credentials and contact list, logs out. */
package com.easemob.applib.model;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class SafeCloudHXSDKHelper {
	private static SafeCloudHXSDKHelper instance;

	private String hxId;
	private String password;
	private Map<String, User> contactList = new HashMap<String, User>();

	public SafeCloudHXSDKHelper() {
		instance = this;
	}

	/** The helper the app made, for the demo utilities that look up contacts. */
	public static SafeCloudHXSDKHelper getInstance() {
		return instance;
	}

	public synchronized boolean onInit(Context context) {
		EMChat.getInstance().init(context);
		return true;
	}

	public synchronized String getHXId() {
		return hxId;
	}

	public synchronized void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public synchronized String getPassword() {
		return password;
	}

	public synchronized void setPassword(String password) {
		this.password = password;
	}

	public synchronized Map<String, User> getContactList() {
		return contactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** Signs out of chat and forgets the password and contacts; the user name stays for the next login. */
	public void logout(EMCallBack callback) {
		synchronized (this) {
			password = null;
			contactList = new HashMap<String, User>();
		}
		EMChatManager.getInstance().logout(callback);
	}
}
