/*
 * Fills a HlvAvatarAdapter$AvatarListViewHolder with the avatar, member name, indicator, alarm and
 * host views of one gallery item, found by id through ButterKnife's Finder; reset clears them.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class HlvAvatarAdapter$AvatarListViewHolder$$ViewInjector
{
  public static void inject(Finder finder, HlvAvatarAdapter$AvatarListViewHolder holder, Object source)
  {
    // Each cast must match the class of the view found under that id, and a missing id makes
    // findRequiredView fail with the quoted field label.
    holder.imgAvatar = ((ImageView)finder.findRequiredView(source, 2131361969, "field 'imgAvatar'"));
    holder.txtMemberName = ((TextView)finder.findRequiredView(source, 2131361988, "field 'txtMemberName'"));
    holder.imgIndicator = ((ImageView)finder.findRequiredView(source, 2131362519, "field 'imgIndicator'"));
    holder.imgAlarm = ((ImageView)finder.findRequiredView(source, 2131362547, "field 'imgAlarm'"));
    holder.imgGroupHost = ((ImageView)finder.findRequiredView(source, 2131362546, "field 'imgGroupHost'"));
  }

  public static void reset(HlvAvatarAdapter$AvatarListViewHolder holder)
  {
    holder.imgAvatar = null;
    holder.txtMemberName = null;
    holder.imgIndicator = null;
    holder.imgAlarm = null;
    holder.imgGroupHost = null;
  }
}
