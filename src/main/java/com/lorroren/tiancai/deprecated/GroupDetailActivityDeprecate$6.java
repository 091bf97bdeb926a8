package com.lorroren.tiancai.deprecated;

import android.view.View;

/**
 * lastLoginTime holds the previous title tap's time and is overwritten on every tap.
 */
class GroupDetailActivityDeprecate$6
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$6(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // a second tap within 400 ms scrolls the comment list back to the top
    long curTime = System.currentTimeMillis();
    if ((curTime - this.activity.lastLoginTime < 400L) && (this.activity.commentListView != null))
      this.activity.commentListView.smoothScrollToPosition(0);
    this.activity.lastLoginTime = curTime;
  }
}
