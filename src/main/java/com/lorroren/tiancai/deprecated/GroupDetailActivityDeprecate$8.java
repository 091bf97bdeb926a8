/*
 * Opens GroupQRCodeActivity with the loaded group passed as a JSON string extra, animating the new
 * screen with slide_up and this one with hold. Taps made before the detail reply has set groupInfo
 * do nothing.
 */
package com.lorroren.tiancai.deprecated;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorroren.tiancai.GroupQRCodeActivity;
import com.lorroren.tiancai.R;

class GroupDetailActivityDeprecate$8
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$8(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0)
  {
    if (this.activity.groupInfo != null)
    {
      Intent intent = new Intent(this.activity.activity, GroupQRCodeActivity.class);
      intent.putExtra("groupInfo", JSON.toJSONString(this.activity.groupInfo));
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }
  }
}
