/*
 * Caches the title text and new-message image of one category row, which ButterKnife.inject fills
 * from the row view passed to the constructor; the owning adapter is kept alongside.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MessageCategoryListAdapter$ContactListViewHolder
{
    public TextView title;

    ImageView newMsgImage;
    final MessageCategoryListAdapter adapter;

    public MessageCategoryListAdapter$ContactListViewHolder(MessageCategoryListAdapter adapter, View view)
    {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
