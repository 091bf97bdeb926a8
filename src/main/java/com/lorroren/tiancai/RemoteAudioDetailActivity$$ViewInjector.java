/*
 * Binds the six view fields of RemoteAudioDetailActivity through the ButterKnife Finder, and
 * clears them again. inject casts each found view to its field type and passes a string naming the
 * field, which ButterKnife uses in the error it raises when a required view is missing.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class RemoteAudioDetailActivity$$ViewInjector
{
  public static void inject(Finder finder, final RemoteAudioDetailActivity target, Object source)
  {
    target.avatarImage = ((ImageView)finder.findRequiredView(source, 2131362222, "field 'imgAvartar'"));
    target.nameText = ((TextView)finder.findRequiredView(source, 2131361988, "field 'txtName'"));
    target.dateText = ((TextView)finder.findRequiredView(source, 2131362284, "field 'txtDate'"));
    target.voiceLayout = ((RelativeLayout)finder.findRequiredView(source, 2131362287, "field 'rlVoice'"));
    target.secondsText = ((TextView)finder.findRequiredView(source, 2131362288, "field 'txtSecond'"));
    target.voiceImage = ((ImageView)finder.findRequiredView(source, 2131362289, "field 'imgVoice'"));
  }

  /**
   * Sets the same six fields back to null.
   */
  public static void reset(RemoteAudioDetailActivity target)
  {
    target.avatarImage = null;
    target.nameText = null;
    target.dateText = null;
    target.voiceLayout = null;
    target.secondsText = null;
    target.voiceImage = null;
  }
}
