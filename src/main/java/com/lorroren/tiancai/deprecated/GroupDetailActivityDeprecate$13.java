/*
 * Quit button handler. It builds a confirmation popup whose text is the dismiss prompt for the
 * host, or the quit prompt otherwise, followed by the group name, and attaches
 * GroupDetailActivityDeprecate$13$1 as the confirm action.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;
import com.lorroren.tiancai.R;

class GroupDetailActivityDeprecate$13
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$13(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    String str = new String();
    if (this.activity.isHost)
      str = this.activity.getString(R.string.pls_confirm_dismiss_group);
    else {
      str = this.activity.getString(R.string.pls_confirm_quit_group);
    }
    this.activity.showInfoTwoBtnPopup(str + this.activity.groupInfo.getGroupName(), null, new GroupDetailActivityDeprecate$13$1(this));
  }
}
