/*
 * Plays a message's voice clip when its play icon is tapped, or requests a download first when no
 * local file exists. The MediaPlayer, the playing flag and the current listener are static, so all
 * rows share one playback. A tap while anything plays stops it; otherwise a cached file is played.
 * playVoice sets speaker or earpiece routing and starts the clip and the icon animation.
 * stopPlayVoice, reached directly or from the completion callback, undoes these steps.
 */
package com.lorroren.tiancai.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMChatManager;

import java.io.File;

public class MessageVoicePlayClickListener implements View.OnClickListener {


  String  voiceId;
  ImageView icon;
  TopBannerActivity activity;
  private AnimationDrawable animation=null;
  /**
   * Static, so stopPlay and taps on other rows reach the one player in use.
   */
  static MediaPlayer mediaPlayer = null;
  public static boolean playing=false;
  public static MessageVoicePlayClickListener playingListener=null;
  /**
   * Kept per listener; because the adapter creates a new listener on each bind, a rebound row can
   * request the download again.
   */
  private boolean downloadRequested=false;
  
  public MessageVoicePlayClickListener(String voiceId,ImageView icon,
      TopBannerActivity activity) {
      this.voiceId=voiceId;
      this.icon = icon;
      this.activity = activity;
  }

  /**
   * The URL is the audio base plus the id, and the file is saved where onClick looks for it
   * (Utils.getVoiceLocalUrl).
   */
  private void downloadVoice(String filename){
    DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    Uri uri = Uri.parse(HomeClient.getAudioUrl()+filename);
    DownloadManager.Request request = new DownloadManager.Request(uri);
    request.setDestinationUri(Uri.fromFile(new File(Utils.getVoiceLocalUrl(filename))));
    downloadManager.enqueue(request);
  }
  
  private void showPlayingAnimation(){
    icon.setImageResource(R.anim.chat_voice_playing);
    // The cast holds only if the animation resource is an animation-list.
    animation = (AnimationDrawable) icon.getDrawable();
    animation.start();
  }
  
 

  /**
   * Stops whichever listener last started playback, and does nothing if none has.
   */
  public static void stopPlay() {
    if(playingListener!=null){
      playingListener.stopPlayVoice();
    }
  }

  @Override
  public void onClick(View vv) {
    activity.getResources().getString(R.string.Is_download_voice_click_later);
    // Any playback, even one started from another row, is stopped instead of starting this clip,
    // so a second tap acts as a toggle.
    if(playing){
        playingListener.stopPlayVoice();
    }
    else{
    File file = new File(Utils.getVoiceLocalUrl(voiceId));
      // A directory at that path does not count as a cached clip.
      if (file.exists() && file.isFile()){
          playVoice(Utils.getVoiceLocalUrl(voiceId));
          // Reset so that a new download can be requested if the file later disappears.
          downloadRequested=false;
      }
      else{
          // the file is not cached yet: start the download once
          SafeCloudApp.toast(R.string.is_downloading);
          if(!downloadRequested){
            downloadRequested=true;
            downloadVoice(voiceId); 
          }
      }
    }
  }

  
  public void playVoice(String filePath) {
    // Returns without any message when the file is missing.
    if (!(new File(filePath).exists())) {
      return;
    }
    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    mediaPlayer = new MediaPlayer();
    // The chat options' speaker setting picks the route: speakerphone with the ring stream, or
    // earpiece with in-call mode and the voice-call stream.
    if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
      audioManager.setMode(AudioManager.MODE_NORMAL);
      audioManager.setSpeakerphoneOn(true);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
    } else {
      audioManager.setSpeakerphoneOn(false);
      audioManager.setMode(AudioManager.MODE_IN_CALL);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
    }

    try {
      mediaPlayer.setDataSource(filePath);
      mediaPlayer.prepare();
      
      // The callback, flag and listener are set before start, so stopPlay can reach this clip as
      // soon as it runs.
      mediaPlayer.setOnCompletionListener(new MessageVoicePlayClickListener$1(this));
      playing=true;
      MessageVoicePlayClickListener.playingListener=this;
      mediaPlayer.start();
      showPlayingAnimation();
    } catch (Exception e) {
      Log.e("MessageVoicePlay", "failed to play voice " + filePath, e);
      SafeCloudApp.toast(R.string.cannot_set_media_source);
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  public void stopPlayVoice() {
    // stop play voice
    if(animation!=null){
      animation.stop();
      icon.setImageResource(R.drawable.chat_voice_idle);
    }
    // After completion the callback has already released and nulled the player, so this step is
    // skipped and only the audio mode and flag are reset.
    if (mediaPlayer != null&&playing) {
      mediaPlayer.stop();
      mediaPlayer.release();
    }
    // Restores normal audio mode, undoing the in-call mode that playVoice may have set.
    if (playing) {
      ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
    }
    playing=false;
  }
}
