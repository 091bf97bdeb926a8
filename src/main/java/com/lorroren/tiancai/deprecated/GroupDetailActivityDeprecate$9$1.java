/*
 * Confirm action of the clear-chat popup. It closes the popup, then clears this group's chat
 * conversation only when MainActivity returns a chat group id for it.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;

import com.lorroren.tiancai.MainActivity;
import com.easemob.chat.EMChatManager;

class GroupDetailActivityDeprecate$9$1
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate$9 outer;

  GroupDetailActivityDeprecate$9$1(GroupDetailActivityDeprecate$9 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View v)
  {
    this.outer.activity.hideInfoTwoBtnPopup();
    String hxGroupId = MainActivity.getHXGroupId(this.outer.activity.groupId);
    if (hxGroupId != null)
      EMChatManager.getInstance().clearConversation(hxGroupId);
  }
}
