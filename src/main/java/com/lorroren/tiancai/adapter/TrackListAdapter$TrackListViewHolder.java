/*
 * Keeps the icon, location, duration, time and arrow views of one track row along with its
 * adapter, filling the view fields through ButterKnife when constructed from the row view.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TrackListAdapter$TrackListViewHolder {
  ImageView typeImage;
  TextView location;
  TextView duration;
  TextView time;
  ImageView triangle;

  final TrackListAdapter adapter;

  public TrackListAdapter$TrackListViewHolder(TrackListAdapter adapter,View view) {
	this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}
