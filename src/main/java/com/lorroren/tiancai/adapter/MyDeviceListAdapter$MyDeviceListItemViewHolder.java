/*
 * Holds the three widgets of one device list row so MyDeviceListAdapter can rebind recycled rows.
 * The constructor fills them from the row view through ButterKnife.inject.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MyDeviceListAdapter$MyDeviceListItemViewHolder
{

  ImageView avatar;

  TextView deviceName;

  TextView valid;

  final MyDeviceListAdapter adapter;

  public MyDeviceListAdapter$MyDeviceListItemViewHolder(MyDeviceListAdapter adapter, View view)
  {
      this.adapter = adapter;
      ButterKnife.inject(this, view);
  }
}
