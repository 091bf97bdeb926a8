/*
 * Binds LostAudioActivity's audioToggle by resource id through the ButterKnife Finder.
 * findRequiredView throws if the view is absent, and reset sets the field back to null.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife.Finder;

public class LostAudioActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.LostAudioActivity target, Object source) {
    target.audioToggle = (android.widget.ToggleButton) finder.findRequiredView(source, 2131362209, "field 'tgAudio'");
  }

  public static void reset(com.lorroren.tiancai.LostAudioActivity target) {
    target.audioToggle = null;
  }
}
