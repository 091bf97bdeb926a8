/*
 * Applies the reply to a group rename sent by updateGroupName. States 0 and 2 both take the path
 * that stores the new name on groupInfo, in the title and in the file-cached group list. State 1
 * only shows the message, and a null reply or any other state shows server_failed.
 */
package com.lorroren.tiancai.deprecated;

import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;

import java.util.ArrayList;
import java.util.List;

class GroupDetailActivityDeprecate$18
  implements Response.Listener<APIResult>
{
  final GroupDetailActivityDeprecate activity;
  final String name;

  GroupDetailActivityDeprecate$18(GroupDetailActivityDeprecate activity, String name)
  {
    this.activity = activity;
    this.name = name;
  }

  @Override
  public void onResponse(APIResult result)
  {
    this.activity.hideProgressPopup();
    if (result == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.server_failed), null);
    }
    else if ((result.state == 0) || (result.state == 2))
    {
      SafeCloudApp.toast(result.message);
      // Storing the name on groupInfo also moves the comparison point of the name watcher. The
      // save button therefore stays disabled until the input differs from the new name.
      this.activity.groupInfo.setGroupName(this.name);
      this.activity.setTitle(this.name);
      List<GroupListItem> newGroupList = new ArrayList<GroupListItem>();
      for(GroupListItem item : (List<GroupListItem>)FileCache.getCacheGroupList())
      {
        if (item.getId().equals(this.activity.groupInfo.getId())) {
          item.setGroupName(this.name);
        }
        newGroupList.add(item);
      }
      FileCache.setCacheGroupList(newGroupList);
    }
    else if (result.state == 1)
    {
      this.activity.showInfoPopup(result.message, null);
    }
    else
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.server_failed), null);
    }
  }
}
