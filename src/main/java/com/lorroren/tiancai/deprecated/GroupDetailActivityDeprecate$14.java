/*
 * Routes taps on the avatar grid. The extra cell with an empty id opens ModifyGroupMemberActivity
 * for this group, and any member avatar opens the full member list.
 */
package com.lorroren.tiancai.deprecated;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorroren.tiancai.ModifyGroupMemberActivity;
import com.lorroren.tiancai.model.CacheUserInfo;

class GroupDetailActivityDeprecate$14
  implements AdapterView.OnItemClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$14(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id)
  {
    if (adapterView.getAdapter().getItem(position) != null)
    {
      // The position indexes the static memberList directly. This works because the grid adapter
      // is built on that same list in initViews.
      if (TextUtils.isEmpty(((CacheUserInfo)GroupDetailActivityDeprecate.memberList.get(position)).getId()))
      {
        Intent intent = new Intent(this.activity, ModifyGroupMemberActivity.class);
        intent.putExtra("groupId", this.activity.groupId);
        this.activity.startActivity(intent);
      }
      else
      {
        this.activity.openMemberList();
      }
    }
  }
}
