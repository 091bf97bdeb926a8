/* Stand-in for the Easemob demo's UserDao: the saved chat contacts, kept in memory for the process. */
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
	private static final Map<String, User> saved = new LinkedHashMap<String, User>();

	public UserDao(Context context) {
	}

	/** Saves each contact under its user name, replacing an earlier save of the same name. */
	public void saveContactList(List<User> contactList) {
		synchronized (saved) {
			for (User user : contactList) {
				saved.put(user.getUsername(), user);
			}
		}
	}
}
