/*
 * Holds the avatar, content and date views of one history row, so the adapter can refill a reused
 * row without looking up its views again.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

// Views are bound by MicroPowerHistoryListAdapter$FenceListViewHolder$$ViewInjector.
public class MicroPowerHistoryListAdapter$FenceListViewHolder
{
  ImageView imgAvatar;
  TextView txtContent;
  TextView txtDate;
  final MicroPowerHistoryListAdapter adapter;

  public MicroPowerHistoryListAdapter$FenceListViewHolder(MicroPowerHistoryListAdapter adapter, View itemView)
  {
    this.adapter = adapter;
    // After this call, all three view fields are set from itemView.
    ButterKnife.inject(this, itemView);
  }
}
