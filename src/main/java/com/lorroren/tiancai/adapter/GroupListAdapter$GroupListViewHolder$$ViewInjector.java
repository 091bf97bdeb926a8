/*
 * Binds the type icon, group name and member summary views of a GroupListAdapter cell, and reset
 * nulls all three; findRequiredView fails on any ID missing from the cell layout.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GroupListAdapter$GroupListViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupListAdapter.GroupListViewHolder holder, Object source) {
        holder.typeImage = ((ImageView)finder.findRequiredView(source, 2131362155, "field 'imgGroupType'"));
        holder.nameText = ((TextView)finder.findRequiredView(source, 2131362555, "field 'txtGroupName'"));
        holder.memberText = ((TextView)finder.findRequiredView(source, 2131362556, "field 'txtGroupMember'"));
    }

    public static void reset(GroupListAdapter.GroupListViewHolder holder) {
        holder.typeImage = null;
        holder.nameText = null;
        holder.memberText = null;
    }
}
