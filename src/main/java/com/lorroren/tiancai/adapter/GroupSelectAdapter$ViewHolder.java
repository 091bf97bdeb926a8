/*
 * Keeps the three views of one group-select row so GroupSelectAdapter can rebind a recycled row;
 * ButterKnife.inject fills them in the constructor.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GroupSelectAdapter$ViewHolder
{

    // Views are bound by GroupSelectAdapter$ViewHolder$$ViewInjector
    ImageView imgSelect;
    TextView tvGroupName;
    RelativeLayout rlSelectItem;
    final GroupSelectAdapter adapter;

    public GroupSelectAdapter$ViewHolder(GroupSelectAdapter adapter, View view)
    {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
