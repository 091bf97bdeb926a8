/*
 * Caches the widgets of one group member row so ModifyGroupMemberAdapter can rebind a recycled row
 * without searching the view tree again.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ModifyGroupMemberAdapter$ContactListViewHolder
{

  public CheckBox checkBox;

  ImageView avatar;

  TextView name;

  TextView alpha;

  RelativeLayout friendItem;

  ImageView deviceIndicator;

  CheckBox disableCheckBox;

  ImageView alarm;

  TextView mine;

  final ModifyGroupMemberAdapter adapter;

  public ModifyGroupMemberAdapter$ContactListViewHolder(ModifyGroupMemberAdapter adapter, View view)
  {
      this.adapter = adapter;
      // Fills every widget field from the given row view; the fields stay null until this runs.
      ButterKnife.inject(this, view);
  }
}
