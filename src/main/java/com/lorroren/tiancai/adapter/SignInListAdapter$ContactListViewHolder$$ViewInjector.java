/*
 * Binds and releases the views of a sign-in row holder: inject looks up the title and date text
 * views in the source by id and stores them on the holder, and reset sets both fields back to
 * null.
 */
package com.lorroren.tiancai.adapter;

import android.widget.TextView;

import com.lorroren.tiancai.R;

import butterknife.ButterKnife.Finder;

public class SignInListAdapter$ContactListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final SignInListAdapter$ContactListViewHolder target, Object source) {
    target.msgTitle = (TextView) finder.findRequiredView(source, R.id.txt_msg_title, "field 'mTxtMsgTitle'");
    target.date = (TextView) finder.findRequiredView(source, R.id.txt_date, "field 'mTxtDate'");
  }

  public static void reset(SignInListAdapter$ContactListViewHolder target) {
    target.msgTitle = null;
    target.date = null;
  }
}
