/*
 * Binds the six view references of a GridAddGroupAvatarAdapter cell holder from an inflated cell
 * view, and clears them again; the holder's constructor calls ButterKnife.inject, which reaches
 * inject here.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GridAddGroupAvatarAdapter$AvatarListViewHolder$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a cell layout missing any of these IDs fails
     * during inject instead of leaving a null field; the quoted names only label that failure.
     */
    public static void inject(ButterKnife.Finder finder, final GridAddGroupAvatarAdapter.AvatarListViewHolder holder, Object source) {
        holder.avatarImage = ((ImageView)finder.findRequiredView(source, 2131361969, "field 'imgAvatar'"));
        holder.memberNameText = ((TextView)finder.findRequiredView(source, 2131361988, "field 'txtMemberName'"));
        holder.indicatorImage = ((ImageView)finder.findRequiredView(source, 2131362519, "field 'imgIndicator'"));
        holder.alarmImage = ((ImageView)finder.findRequiredView(source, 2131362547, "field 'imgAlarm'"));
        holder.groupHostImage = ((ImageView)finder.findRequiredView(source, 2131362546, "field 'imgGroupHost'"));
        holder.deleteImage = ((ImageView)finder.findRequiredView(source, 2131362525, "field 'imgDel'"));
    }

    /**
     * Nulls all six fields that inject assigned, dropping the holder's references to the cell's
     * views.
     */
    public static void reset(GridAddGroupAvatarAdapter.AvatarListViewHolder holder) {
        holder.avatarImage = null;
        holder.memberNameText = null;
        holder.indicatorImage = null;
        holder.alarmImage = null;
        holder.groupHostImage = null;
        holder.deleteImage = null;
    }
}
