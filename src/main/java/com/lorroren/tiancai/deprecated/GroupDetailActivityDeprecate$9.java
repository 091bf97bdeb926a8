package com.lorroren.tiancai.deprecated;

import android.view.View;

/**
 * Tapping the target row asks for confirmation before the chat history is cleared.
 */
class GroupDetailActivityDeprecate$9
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$9(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0)
  {
    this.activity.showInfoTwoBtnPopup(this.activity.getResources().getString(2131492975), null, new GroupDetailActivityDeprecate$9$1(this));
  }
}
