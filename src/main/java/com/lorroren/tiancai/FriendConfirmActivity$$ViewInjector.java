/*
 * Binds the seven view fields of FriendConfirmActivity by looking each view up through the
 * ButterKnife Finder and casting it to that field's widget type. reset nulls the same seven
 * fields. inject has to run after the activity's layout is in place, or the lookups cannot find
 * the views.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class FriendConfirmActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an exception that carries the description string if its
   * view is absent, so one missing view stops all the bindings after it.
   */
  public static void inject(Finder finder, final FriendConfirmActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362146, "field 'mTxtMobileTitle'");
    target.mobileTitleView = (TextView) view;
    view = finder.findRequiredView(source, 2131362147, "field 'mTxtMobileNum'");
    target.mobileNumView = (TextView) view;
    view = finder.findRequiredView(source, 2131361993, "field 'mTxtProvinceCity'");
    target.provinceCityView = (TextView) view;
    view = finder.findRequiredView(source, 2131361991, "field 'mTxtGender'");
    target.genderView = (TextView) view;
    view = finder.findRequiredView(source, 2131362145, "field 'mTxtFriendName'");
    target.friendNameView = (TextView) view;
    view = finder.findRequiredView(source, 2131362144, "field 'mImgFriendAvatar'");
    target.friendAvatarView = (ImageView) view;
    view = finder.findRequiredView(source, 2131361995, "field 'rlClearChat'");
    target.clearChatLayout = (RelativeLayout) view;
  }

  public static void reset(FriendConfirmActivity target) {
    target.mobileTitleView = null;
    target.mobileNumView = null;
    target.provinceCityView = null;
    target.genderView = null;
    target.friendNameView = null;
    target.friendAvatarView = null;
    target.clearChatLayout = null;
  }
}
