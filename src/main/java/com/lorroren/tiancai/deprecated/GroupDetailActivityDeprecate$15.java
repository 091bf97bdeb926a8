package com.lorroren.tiancai.deprecated;

import android.view.View;

/**
 * Asks for confirmation before adding a home-screen shortcut.
 */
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
    this.activity.showInfoTwoBtnPopup(this.activity.getString(2131493576), null, new GroupDetailActivityDeprecate$15$1(this));
  }
}
