/*
 * Caches the views of one member row so GroupMemberListAdapter can rebind a recycled row: the
 * header letter view, the member block and its badges. ButterKnife.inject fills them in the
 * constructor from the row's root view.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GroupMemberListAdapter$ContactListViewHolder
{

    // Views are bound by GroupMemberListAdapter$ContactListViewHolder$$ViewInjector
    ImageView imgAvatar;
    TextView txtName;
    TextView txtAlpha;
    RelativeLayout rlFriendItem;
    ImageView imgDeviceIndicator;
    ImageView imgDeviceAlarm;
    ImageView imgGroupHost;
    TextView txtMine;
    final GroupMemberListAdapter adapter;

    public GroupMemberListAdapter$ContactListViewHolder(GroupMemberListAdapter adapter, View view)
    {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
