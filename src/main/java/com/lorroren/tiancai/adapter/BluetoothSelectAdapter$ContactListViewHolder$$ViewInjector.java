package com.lorroren.tiancai.adapter;

import android.widget.TextView;

import com.lorroren.tiancai.R;

import butterknife.ButterKnife.Finder;

public class BluetoothSelectAdapter$ContactListViewHolder$$ViewInjector {

  public static void inject(Finder finder, final BluetoothSelectAdapter.ContactListViewHolder target, Object source) {
        target.textView = (TextView) finder.findRequiredView(source, R.id.txt_bluetooth_name, "field 'textView'");
      }

  public static void reset(BluetoothSelectAdapter.ContactListViewHolder target) {
        target.textView = null;
      }
}
