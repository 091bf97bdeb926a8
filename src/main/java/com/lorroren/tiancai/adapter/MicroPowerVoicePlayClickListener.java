/*
 * Plays the voice clip of a HelpDetail when its view is clicked, and queues a download of the clip
 * if no local copy exists yet. The player, the playing flag and the listener that started the clip
 * are static, so one clip plays at a time across all instances. A click on any instance while a
 * clip plays stops that clip. Output uses the speaker or the in-call route, following the
 * EMChatManager speaker option. A frame animation runs until the clip completes or is stopped, and
 * the audio mode then returns to normal.
 */
package com.lorroren.tiancai.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.HelpDetail;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMChatManager;

import java.io.File;

public class MicroPowerVoicePlayClickListener implements View.OnClickListener {

    String voiceKey;

    /**
     * Shared by every instance: playVoice creates it, and the completion callback and the catch
     * block release it and set it to null.
     */
    static MediaPlayer mediaPlayer = null;

    ImageView imageView;

    Activity activity;

    /**
     * While this is true, a click on any instance stops currentListener instead of starting its
     * own clip.
     */
    public static boolean isPlaying = false;

    public static MicroPowerVoicePlayClickListener currentListener = null;

    private AnimationDrawable animation = null;

    /**
     * Per instance: stops repeated clicks from queuing the same download again, and is cleared
     * once the file is found and played.
     */
    private boolean downloadRequested = false;

    HelpDetail helpDetail;

    public MicroPowerVoicePlayClickListener(HelpDetail helpDetail, ImageView imageView, Activity activity) {
        this.helpDetail = helpDetail;
        // The detail's help content is used as the voice key, both for the local file path and for
        // the download URL.
        this.voiceKey = helpDetail.getCHelpContent();
        this.imageView = imageView;
        this.activity = activity;
    }

    /**
     * The file is fetched from the image base URL plus the key into the voice folder
     * (Utils.getVoiceLocalUrl), named by the key. The download is queued, so the file only exists after it finishes.
     */
    private void downloadVoice(String fileKey) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(HomeClient.getImageUrl() + fileKey);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationUri(Uri.fromFile(new File(Utils.getVoiceLocalUrl(fileKey))));
        downloadManager.enqueue(request);
    }

    /**
     * The animation resource replaces the idle image; stopPlayVoice later stops it and shows the
     * idle image again.
     */
    private void startAnimation() {
        imageView.setImageResource(R.anim.mp_voice_anim2);
        animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
    }

    /**
     * Stops whichever instance started the last clip; this does nothing if no clip has started
     * yet.
     */
    public static void stopPlay() {
        if (currentListener != null) {
            currentListener.stopPlayVoice();
        }
    }

    @Override
    public void onClick(View v) {
        String st = activity.getResources().getString(R.string.cannot_set_media_source);
        // A click while any clip plays only stops it, even if the click is on a different clip's
        // view.
        if (isPlaying) {
            currentListener.stopPlayVoice();
        } else {
            File file = new File(Utils.getVoiceLocalUrl(voiceKey));
            // When the file is missing, the first click shows a toast and queues the download.
            // Later clicks on this instance only show the toast until the file exists.
            if (file.exists() && file.isFile()) {
                playVoice(Utils.getVoiceLocalUrl(voiceKey));
                downloadRequested = false;
            } else {
                SafeCloudApp.toast(R.string.media_file_not_found);

                if (!downloadRequested) {
                    downloadRequested = true;
                    downloadVoice(voiceKey);
                }

            }
        }
    }

    public void playVoice(String filePath) {
        // A missing file returns quietly, with no player created and no shared state changed.
        if (!(new File(filePath).exists())) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // With the speaker option on, normal mode plus speakerphone plays on the ring stream.
        // Otherwise in-call mode with speakerphone off plays on the voice-call stream.
        if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        // Any failure during setup or start releases the player and resets the audio mode. If it
        // fails before isPlaying is set, the shared state stays as it was.
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released and set to null before stopPlayVoice runs, so that
                    // method skips its own stop-and-release step.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice();
                }

            });
            isPlaying = true;
            currentListener = this;
            mediaPlayer.start();
            startAnimation();
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    // stop play voice
    public void stopPlayVoice() {
        // animation stays null until this instance has played once, so the idle image is only
        // restored on views that ran the animation.
        if (animation != null) {
            animation.stop();
            imageView.setImageResource(R.drawable.mp_popup_voice_playing2);
        }
        // The player is stopped only while the playing flag is set, but the audio mode after this
        // step goes back to normal on every call, whether or not anything was playing.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        isPlaying = false;
    }

}
