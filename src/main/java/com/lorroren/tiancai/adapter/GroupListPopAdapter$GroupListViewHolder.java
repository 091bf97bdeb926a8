/*
 * Holds the views of one group-list row so GroupListPopAdapter can rebind a recycled row without
 * finding its views again; the constructor fills them through ButterKnife.inject.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GroupListPopAdapter$GroupListViewHolder
{

    // Views are bound by GroupListPopAdapter$GroupListViewHolder$$ViewInjector
    ImageView imgGroupType;
    TextView txtGroupName;
    TextView txtGroupMember;
    ImageView imgSelected;
    final GroupListPopAdapter adapter;

    public GroupListPopAdapter$GroupListViewHolder(GroupListPopAdapter adapter, View view)
    {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
