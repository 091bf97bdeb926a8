/*
 * Confirm button of the dismiss or quit popup. It closes the popup and posts groupId to
 * friendgroup/deleteGroup.action, and GroupDetailActivityDeprecate$13$1$1 handles the reply; no
 * progress popup is shown for this request.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;

import com.lorroren.tiancai.http.ApiParams;

class GroupDetailActivityDeprecate$13$1
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate$13 outer;

  GroupDetailActivityDeprecate$13$1(GroupDetailActivityDeprecate$13 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View v)
  {
    this.outer.activity.hideInfoTwoBtnPopup();
    ApiParams pa = new ApiParams();
    pa.put("groupId", this.outer.activity.groupId);
    this.outer.activity.executeRequest("friendgroup/deleteGroup.action", pa, 0, new GroupDetailActivityDeprecate$13$1$1(this));
  }
}
