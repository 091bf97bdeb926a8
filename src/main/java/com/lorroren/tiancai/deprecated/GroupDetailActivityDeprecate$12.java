/*
 * Enables the host's save button only while the name input holds a name that is non-empty and
 * differs from groupInfo's current name. The check runs on every text change.
 */
package com.lorroren.tiancai.deprecated;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import com.lorroren.tiancai.R;

class GroupDetailActivityDeprecate$12
  implements TextWatcher
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$12(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    String groupName = this.activity.groupNameInput.getText().toString();
    // Example: with the group named as loaded, clearing the field or retyping the same name greys
    // the button out and makes it unclickable.
    if ((TextUtils.isEmpty(groupName)) || (groupName.equals(this.activity.groupInfo.getGroupName())))
    {
      this.activity.setRightText(R.string.save, R.color.text_unselected);
      this.activity.setRightClickable(false);
    }
    else
    {
      this.activity.setRightText(R.string.save, R.color.topbar_text_enabled);
      this.activity.setRightClickable(true);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }
}
