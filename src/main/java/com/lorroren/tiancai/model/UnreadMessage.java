package com.lorroren.tiancai.model;

/**
 * Reply of the unread message count.
 */
public class UnreadMessage {
	private int unreadMessage;

	public int getUnreadMessage() {
		return unreadMessage;
	}

	public void setUnreadMessage(int unreadMessage) {
		this.unreadMessage = unreadMessage;
	}
}
