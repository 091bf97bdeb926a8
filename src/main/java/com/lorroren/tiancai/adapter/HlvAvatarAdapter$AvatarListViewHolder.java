/*
 * Holds the five views of one avatar item so HlvAvatarAdapter can rebind a recycled item_gallery
 * view; the constructor fills them through ButterKnife.inject.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HlvAvatarAdapter$AvatarListViewHolder
{

    // Views are bound by HlvAvatarAdapter$AvatarListViewHolder$$ViewInjector
    ImageView imgAvatar;
    TextView txtMemberName;
    ImageView imgIndicator;
    ImageView imgAlarm;
    ImageView imgGroupHost;
    final HlvAvatarAdapter adapter;

    public HlvAvatarAdapter$AvatarListViewHolder(HlvAvatarAdapter adapter, View view)
    {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
