/* Stand-in for Easemob SDK 2.x EMChatOptions: the chat settings the app reads. */
package com.easemob.chat;

public class EMChatOptions {
	private boolean useSpeaker = true;

	public boolean getUseSpeaker() {
		return useSpeaker;
	}
}
