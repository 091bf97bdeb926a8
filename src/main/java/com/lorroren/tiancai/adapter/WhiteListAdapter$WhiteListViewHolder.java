/*
 * Holds one whitelist row's phone and name views and its adapter, filled through ButterKnife when
 * the holder is built from the row view.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class  WhiteListAdapter$WhiteListViewHolder {
  public TextView tel;
  public TextView name;

  final WhiteListAdapter adapter;

  public WhiteListAdapter$WhiteListViewHolder(
		  WhiteListAdapter adapter,View view) {
	this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}
