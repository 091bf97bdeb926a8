/*
 * Save button handler for the host. It disables the button before sending the new name, so
 * repeated taps do not resend the name while the request runs.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;

class GroupDetailActivityDeprecate$11
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$11(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.setRightClickable(false);
    this.activity.updateGroupName();
  }
}
