/*
 * Share row handler. It makes the row unclickable before shareGroup sends its request, so repeated
 * taps cannot stack requests until a reply arrives.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;
import com.lorroren.tiancai.R;

class GroupDetailActivityDeprecate$7
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$7(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.headerView.findViewById(R.id.rl_share).setClickable(false);
    this.activity.shareGroup();
  }
}
