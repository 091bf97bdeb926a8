/*
 * Opens the full member list through openMemberList when the member row in the header is tapped.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;

class GroupDetailActivityDeprecate$10
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$10(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.openMemberList();
  }
}
