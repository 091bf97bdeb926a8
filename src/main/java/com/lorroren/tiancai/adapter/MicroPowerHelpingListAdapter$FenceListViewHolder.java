/*
 * Caches the avatar, name, date and comment views of one help row, which ButterKnife.inject fills
 * from the row view given to the constructor.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MicroPowerHelpingListAdapter$FenceListViewHolder
{
    ImageView avatar;

    TextView name;

    TextView date;

    TextView comment;
    final MicroPowerHelpingListAdapter adapter;

    public MicroPowerHelpingListAdapter$FenceListViewHolder(MicroPowerHelpingListAdapter adapter, View view)
    {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
