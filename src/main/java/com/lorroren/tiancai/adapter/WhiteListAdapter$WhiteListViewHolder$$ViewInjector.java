/*
 * Binds the phone and name text views of a whitelist row holder on inject and sets both to null on
 * reset; inject fails if either id is missing from the row.
 */
package com.lorroren.tiancai.adapter;

import android.widget.TextView;

import com.lorroren.tiancai.R;

import butterknife.ButterKnife.Finder;

public class WhiteListAdapter$WhiteListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final WhiteListAdapter$WhiteListViewHolder target, Object source) {
    target.tel = (TextView) finder.findRequiredView(source, R.id.edtTel, "field 'edtTel'");
    target.name = (TextView) finder.findRequiredView(source, R.id.edtName, "field 'edtName'");
  }

  public static void reset(WhiteListAdapter$WhiteListViewHolder target) {
    target.tel = null;
    target.name = null;
  }
}
