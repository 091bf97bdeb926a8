/*
 * A tap on the clear-chat row, held in targetLayout, asks for confirmation before
 * GroupDetailActivityDeprecate$9$1 clears the group's chat history.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;
import com.lorroren.tiancai.R;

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
    this.activity.showInfoTwoBtnPopup(this.activity.getResources().getString(R.string.Whether_to_empty_all_chats), null, new GroupDetailActivityDeprecate$9$1(this));
  }
}
