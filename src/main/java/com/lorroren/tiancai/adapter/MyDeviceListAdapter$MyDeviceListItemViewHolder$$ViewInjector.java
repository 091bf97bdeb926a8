/*
 * Binds the avatar, device name and validity text fields of a MyDeviceListItemViewHolder to views
 * found by id through the ButterKnife Finder, and nulls them again in reset. findRequiredView
 * fails if a view is absent, so the row layout must contain all three.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MyDeviceListAdapter$MyDeviceListItemViewHolder$$ViewInjector
{
  public static void inject(Finder finder, final MyDeviceListAdapter$MyDeviceListItemViewHolder target, Object source)
  {
    target.avatar = ((ImageView)finder.findRequiredView(source, 2131361969, "field 'imgAvatar'"));
    target.deviceName = ((TextView)finder.findRequiredView(source, 2131361911, "field 'txtDeviceName'"));
    target.valid = ((TextView)finder.findRequiredView(source, 2131362573, "field 'txtValid'"));
  }

  public static void reset(MyDeviceListAdapter$MyDeviceListItemViewHolder target)
  {
    target.avatar = null;
    target.deviceName = null;
    target.valid = null;
  }
}
