/*
 * Confirm action for deleting the target. It closes the confirmation, shows a progress popup and
 * posts groupId to friendgroup/deleteTarget.action; both listeners hide the progress popup again,
 * whichever way the reply arrives.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;

import com.lorroren.tiancai.http.ApiParams;

class GroupDetailActivityDeprecate$16$1
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate$16 outer;

  GroupDetailActivityDeprecate$16$1(GroupDetailActivityDeprecate$16 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View v)
  {
    this.outer.activity.hideInfoTwoBtnPopup();
    this.outer.activity.showProgressPopup();
    ApiParams pa = new ApiParams();
    pa.put("groupId", this.outer.activity.groupId);
    this.outer.activity.executeRequest("friendgroup/deleteTarget.action", pa, 0, new GroupDetailActivityDeprecate$16$1$1(this), new GroupDetailActivityDeprecate$16$1$2(this));
  }
}
