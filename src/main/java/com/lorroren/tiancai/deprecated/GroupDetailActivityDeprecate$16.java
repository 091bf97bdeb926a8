/*
 * A long press on the target row offers target deletion to the host only. Returning true for
 * everyone consumes the long press, so the row's click handler does not also fire.
 */
package com.lorroren.tiancai.deprecated;

import android.view.View;
import com.lorroren.tiancai.R;

class GroupDetailActivityDeprecate$16
  implements View.OnLongClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$16(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v)
  {
    if (this.activity.isHost) {
      this.activity.showInfoTwoBtnPopup(this.activity.getString(R.string.pls_confirm_delete_tag), this.activity.getString(R.string.pls_confirm), new GroupDetailActivityDeprecate$16$1(this));
    }
    return true;
  }
}
