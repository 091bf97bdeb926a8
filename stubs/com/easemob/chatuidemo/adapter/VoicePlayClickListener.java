/* Stand-in for the Easemob demo's VoicePlayClickListener: the shared "a voice message is playing" state that others stop. */
package com.easemob.chatuidemo.adapter;

public class VoicePlayClickListener {
	public static boolean isPlaying;
	public static VoicePlayClickListener currentPlayListener;

	public void stopPlayVoice() {
		isPlaying = false;
		currentPlayListener = null;
	}
}
