/*
 * Confirm action of the shortcut popup. It closes the popup, then has createShortcut broadcast the
 * launcher request for this group.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;

class GroupDetailActivityDeprecate$15$1
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate$15 outer;

  GroupDetailActivityDeprecate$15$1(GroupDetailActivityDeprecate$15 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View v)
  {
    this.outer.activity.hideInfoTwoBtnPopup();
    this.outer.activity.createShortcut();
  }
}
