/* Stand-in for Easemob SDK 2.x EMGroup: a chat group known by id and name. */
package com.easemob.chat;

public class EMGroup extends EMContact {
	private final String groupId;
	private String groupName;

	public EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.username = groupId;
		setGroupName(groupName);
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	void setGroupName(String groupName) {
		this.groupName = groupName;
		this.nick = groupName;
	}
}
