/*
 * Copies the four row views of a group-list item into a GroupListPopAdapter$GroupListViewHolder by
 * id through ButterKnife's Finder, and reset sets them back to null.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class GroupListPopAdapter$GroupListViewHolder$$ViewInjector
{
  public static void inject(Finder finder, GroupListPopAdapter$GroupListViewHolder holder, Object source)
  {
    // findRequiredView fails when the source has no view with that id, and the quoted text labels
    // the field in that failure; each cast must match the view's class.
    holder.imgGroupType = ((ImageView)finder.findRequiredView(source, 2131362155, "field 'imgGroupType'"));
    holder.txtGroupName = ((TextView)finder.findRequiredView(source, 2131362555, "field 'txtGroupName'"));
    holder.txtGroupMember = ((TextView)finder.findRequiredView(source, 2131362556, "field 'txtGroupMember'"));
    holder.imgSelected = ((ImageView)finder.findRequiredView(source, 2131362552, "field 'imgSelected'"));
  }

  public static void reset(GroupListPopAdapter$GroupListViewHolder holder)
  {
    holder.imgGroupType = null;
    holder.txtGroupName = null;
    holder.txtGroupMember = null;
    holder.imgSelected = null;
  }
}
