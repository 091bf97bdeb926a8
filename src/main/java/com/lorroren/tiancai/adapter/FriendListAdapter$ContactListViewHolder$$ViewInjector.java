/*
 * Binds the seven views of a contact row to the holder: avatar, name, letter header, friend block,
 * device indicator, alarm icon and mine label. inject looks up each one by id in source through
 * the Finder and casts it, and reset sets every one of those fields back to null.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class FriendListAdapter$ContactListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.adapter.FriendListAdapter.ContactListViewHolder target, Object source) {
    View view;
    // The quoted text serves only as the description in the exception that findRequiredView throws
    // when the id is absent.
    view = finder.findRequiredView(source, 2131362518, "field 'mImgAvatar'");
    target.imgAvatar = (ImageView) view;
    view = finder.findRequiredView(source, 2131362520, "field 'mTxtName'");
    target.txtName = (TextView) view;
    view = finder.findRequiredView(source, 2131362513, "field 'mTxtAlpha'");
    target.txtAlpha = (TextView) view;
    view = finder.findRequiredView(source, 2131362514, "field 'mRlFriendItem'");
    target.friendItem = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131362519, "field 'imgDeviceIndicator'");
    target.imgDeviceIndicator = (ImageView) view;
    view = finder.findRequiredView(source, 2131362547, "field 'imgDeviceAlarm'");
    target.imgDeviceAlarm = (ImageView) view;
    view = finder.findRequiredView(source, 2131362521, "field 'mTxtMine'");
    target.txtMine = (TextView) view;
  }

  public static void reset(com.lorroren.tiancai.adapter.FriendListAdapter.ContactListViewHolder target) {
    target.imgAvatar = null;
    target.txtName = null;
    target.txtAlpha = null;
    target.friendItem = null;
    target.imgDeviceIndicator = null;
    target.imgDeviceAlarm = null;
    target.txtMine = null;
  }
}
