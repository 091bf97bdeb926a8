/*
 * A tap on the add-shortcut row shows a two-button confirmation. The shortcut is created only if
 * the user confirms, through GroupDetailActivityDeprecate$15$1.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;
import com.lorroren.tiancai.R;

class GroupDetailActivityDeprecate$15
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$15(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0)
  {
    this.activity.showInfoTwoBtnPopup(this.activity.getString(R.string.pls_confirm_add_group_shortcut_on_desktop), null, new GroupDetailActivityDeprecate$15$1(this));
  }
}
