/*
 * Binds the eight views of a friend-list row into a GroupMemberListAdapter$ContactListViewHolder
 * by id through ButterKnife's Finder; reset sets the same fields back to null.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class GroupMemberListAdapter$ContactListViewHolder$$ViewInjector
{
  public static void inject(Finder finder, GroupMemberListAdapter$ContactListViewHolder holder, Object source)
  {
    // The quoted text only labels the field in the failure that findRequiredView raises for a
    // missing id; each cast must agree with the view's class in the inflated layout, or the
    // assignment throws a ClassCastException.
    holder.imgAvatar = ((ImageView)finder.findRequiredView(source, 2131362518, "field 'mImgAvatar'"));
    holder.txtName = ((TextView)finder.findRequiredView(source, 2131362520, "field 'mTxtName'"));
    holder.txtAlpha = ((TextView)finder.findRequiredView(source, 2131362513, "field 'mTxtAlpha'"));
    holder.rlFriendItem = ((RelativeLayout)finder.findRequiredView(source, 2131362514, "field 'mRlFriendItem'"));
    holder.imgDeviceIndicator = ((ImageView)finder.findRequiredView(source, 2131362519, "field 'imgDeviceIndicator'"));
    holder.imgDeviceAlarm = ((ImageView)finder.findRequiredView(source, 2131362547, "field 'imgDeviceAlarm'"));
    holder.imgGroupHost = ((ImageView)finder.findRequiredView(source, 2131362546, "field 'imgGroupHost'"));
    holder.txtMine = ((TextView)finder.findRequiredView(source, 2131362521, "field 'mTxtMine'"));
  }

  /**
   * Clearing every field drops the holder's references to the row's views.
   */
  public static void reset(GroupMemberListAdapter$ContactListViewHolder holder)
  {
    holder.imgAvatar = null;
    holder.txtName = null;
    holder.txtAlpha = null;
    holder.rlFriendItem = null;
    holder.imgDeviceIndicator = null;
    holder.imgDeviceAlarm = null;
    holder.imgGroupHost = null;
    holder.txtMine = null;
  }
}
