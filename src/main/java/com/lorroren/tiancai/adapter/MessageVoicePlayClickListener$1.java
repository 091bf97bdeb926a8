/*
 * Completion callback for a voice clip: when playback ends it releases the shared MediaPlayer and
 * clears the static reference. It then calls stopPlayVoice on the listener that started the clip,
 * which resets the icon and the audio mode.
 */
package com.lorroren.tiancai.adapter;

import android.media.MediaPlayer;

class MessageVoicePlayClickListener$1 implements
        android.media.MediaPlayer.OnCompletionListener {

    final MessageVoicePlayClickListener listener;

    @Override
    public void onCompletion(MediaPlayer mp) {
        MessageVoicePlayClickListener.mediaPlayer.release();
        MessageVoicePlayClickListener.mediaPlayer = null;
        listener.stopPlayVoice(); // stop animation
    }

    MessageVoicePlayClickListener$1(MessageVoicePlayClickListener listener) {
        this.listener = listener;
    }
}
