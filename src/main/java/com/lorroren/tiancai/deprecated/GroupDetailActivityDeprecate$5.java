/*
 * Back button handler installed by initViews. It closes the detail screen with finish().
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;

class GroupDetailActivityDeprecate$5
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$5(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0)
  {
    this.activity.finish();
  }
}
