/*
 * Holds the rank, avatar, name, contribution label and count views of one ranking row, so the
 * adapter can refill a reused row directly.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

// Views are bound by MicroPowerRankingListAdapter$MPRankingListViewHolder$$ViewInjector.
public class MicroPowerRankingListAdapter$MPRankingListViewHolder
{
  TextView txtRanking;
  ImageView imgAvatar;
  TextView txtName;
  TextView txtMyContribute;
  TextView txtMyContributeTimes;
  final MicroPowerRankingListAdapter adapter;

  public MicroPowerRankingListAdapter$MPRankingListViewHolder(MicroPowerRankingListAdapter adapter, View itemView)
  {
    this.adapter = adapter;
    // After this call, all five view fields are set from itemView.
    ButterKnife.inject(this, itemView);
  }
}
