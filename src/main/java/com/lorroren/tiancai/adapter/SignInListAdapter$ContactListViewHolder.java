/*
 * Holds the title and date text views of one sign-in row; the constructor keeps the owning adapter
 * and has ButterKnife fill the view fields from the given row view.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SignInListAdapter$ContactListViewHolder {
  public TextView msgTitle;
  TextView date;

  final SignInListAdapter adapter;

  public SignInListAdapter$ContactListViewHolder(SignInListAdapter adapter,View view) {
  	this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}
