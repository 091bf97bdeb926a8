/* Stand-in for Easemob SDK 2.x EMGroupManager: the chat groups kept in memory (the group server can't be had). */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Adds a group, or renames it if the id is known; the app server stand-in calls this as a server would the chat service. */
	public synchronized EMGroup createGroup(String groupId, String groupName) {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId, groupName);
			groups.put(groupId, group);
		} else {
			group.setGroupName(groupName);
		}
		return group;
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public synchronized List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups.values());
	}

	/** Groups live in memory only, so there is nothing to read back. */
	public void loadAllGroups() {
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		if (!EMChatManager.getInstance().isConnected()) {
			throw new EaseMobException("not logged in");
		}
		return getAllGroups();
	}

	public void asyncGetGroupsFromServer(final EMValueCallBack<List<EMGroup>> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onSuccess(getGroupsFromServer());
				} catch (EaseMobException e) {
					callback.onError(-1, e.getMessage());
				}
			}
		});
	}
}
