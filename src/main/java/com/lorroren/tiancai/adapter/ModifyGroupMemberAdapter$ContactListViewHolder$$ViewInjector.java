/*
 * Binds the nine view fields of a ContactListViewHolder to views found in a row and clears them
 * again. inject looks up each view by id through the ButterKnife Finder and casts it to the
 * field's widget type. reset nulls the same nine fields. The holder's constructor reaches inject
 * by calling ButterKnife.inject.
 */
package com.lorroren.tiancai.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ModifyGroupMemberAdapter$ContactListViewHolder$$ViewInjector
{
  /**
   * findRequiredView fails when an id is absent from the source, so every listed view must exist
   * in the inflated row layout. The quoted string only names the field in that failure message.
   */
  public static void inject(Finder finder, final ModifyGroupMemberAdapter$ContactListViewHolder target, Object source)
  {
    target.checkBox = ((CheckBox)finder.findRequiredView(source, 2131362516, "field 'mCheckbox'"));
    target.avatar = ((ImageView)finder.findRequiredView(source, 2131362518, "field 'mImgAvatar'"));
    target.name = ((TextView)finder.findRequiredView(source, 2131362520, "field 'mTxtName'"));
    target.alpha = ((TextView)finder.findRequiredView(source, 2131362513, "field 'mTxtAlpha'"));
    target.friendItem = ((RelativeLayout)finder.findRequiredView(source, 2131362514, "field 'mRlFriendItem'"));
    target.deviceIndicator = ((ImageView)finder.findRequiredView(source, 2131362519, "field 'imgDeviceIndicator'"));
    target.disableCheckBox = ((CheckBox)finder.findRequiredView(source, 2131362568, "field 'imgDisable'"));
    target.alarm = ((ImageView)finder.findRequiredView(source, 2131362547, "field 'imgAlarm'"));
    target.mine = ((TextView)finder.findRequiredView(source, 2131362521, "field 'mTxtMine'"));
  }

  /**
   * Undoes inject field by field, leaving the holder with no view references.
   */
  public static void reset(ModifyGroupMemberAdapter$ContactListViewHolder target)
  {
    target.checkBox = null;
    target.avatar = null;
    target.name = null;
    target.alpha = null;
    target.friendItem = null;
    target.deviceIndicator = null;
    target.disableCheckBox = null;
    target.alarm = null;
    target.mine = null;
  }
}
