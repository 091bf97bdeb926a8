/*
 * Caches the views of one message row, which ButterKnife.inject fills from the row view in the
 * constructor: type icon, title, date header, time, content, read marker and the voice play area.
 * The owning adapter is kept as well.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MessageListAdapter$ContactListViewHolder
{
    ImageView typeIcon;

    public TextView title;

    TextView dateText;

    RelativeLayout itemLayout;

    TextView timeText;

    TextView contentText;

    ImageView readIcon;

    RelativeLayout voiceLayout;

    ImageView voiceIcon;
    final MessageListAdapter adapter;

    public MessageListAdapter$ContactListViewHolder(MessageListAdapter adapter, View view)
    {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
