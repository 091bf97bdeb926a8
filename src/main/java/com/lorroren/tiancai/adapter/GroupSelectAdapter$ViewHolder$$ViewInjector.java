/*
 * Looks up the select icon, group name and item layout of a group-select row by id with
 * ButterKnife's Finder and stores them in a GroupSelectAdapter$ViewHolder; reset nulls them.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class GroupSelectAdapter$ViewHolder$$ViewInjector
{
  public static void inject(Finder finder, GroupSelectAdapter$ViewHolder holder, Object source)
  {
    // A missing id makes findRequiredView fail with the quoted field label.
    holder.imgSelect = ((ImageView)finder.findRequiredView(source, 2131362559, "field 'imgSelect'"));
    holder.tvGroupName = ((TextView)finder.findRequiredView(source, 2131362560, "field 'tvGroupName'"));
    holder.rlSelectItem = ((RelativeLayout)finder.findRequiredView(source, 2131362557, "field 'rlSelectItem'"));
  }

  public static void reset(GroupSelectAdapter$ViewHolder holder)
  {
    holder.imgSelect = null;
    holder.tvGroupName = null;
    holder.rlSelectItem = null;
  }
}
