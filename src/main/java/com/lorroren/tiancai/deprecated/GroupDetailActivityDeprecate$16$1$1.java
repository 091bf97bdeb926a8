/*
 * Second stage of removing the host's target. GroupDetailActivityDeprecate$16$1 sends the request,
 * and this listener applies the reply to the screen, to groupInfo and to the file-cached group
 * list; GroupDetailActivityDeprecate$16$1$2 covers network errors instead. State 1 takes the
 * relogin path, and a null reply or an unknown state shows data_null.
 */
package com.lorroren.tiancai.deprecated;

import android.os.Handler;

import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * deleteTarget reply. On state 2 the target name is cleared on screen, and groupInfo and the
 * cached entry get a null name and 0.0 coordinates (the cache also a null address), the values $17
 * reads as "no target"; state 0 is the server's refusal and shows its message.
 */
class GroupDetailActivityDeprecate$16$1$1
  implements Response.Listener<APIResult>
{
  final GroupDetailActivityDeprecate$16$1 outer;

  GroupDetailActivityDeprecate$16$1$1(GroupDetailActivityDeprecate$16$1 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onResponse(APIResult result)
  {
    // Hiding the progress popup first means every branch below leaves no spinner behind, including
    // the early return on state 1.
    this.outer.outer.activity.hideProgressPopup();
    if (result == null)
    {
      this.outer.outer.activity.showInfoPopup(this.outer.outer.activity.getString(R.string.data_null), null);
    }
    else if (result.state == 0)
    {
      this.outer.outer.activity.showInfoPopup(result.message, null);
    }
    else if (result.state == 2)
    {
      SafeCloudApp.toast(result.message);
      this.outer.outer.activity.groupInfo.setTargetName(null);
      this.outer.outer.activity.groupInfo.setILat(0.0D);
      this.outer.outer.activity.groupInfo.setILon(0.0D);
      this.outer.outer.activity.targetNameText.setText("");
      // The cached list is copied item by item into a new list, with the matching entry edited in
      // place. The copy is then written back through setCacheGroupList.
      List<GroupListItem> newGroupList = new ArrayList<GroupListItem>();
      for(GroupListItem item : (List<GroupListItem>)FileCache.getCacheGroupList())
      {
        // Entries are matched on groupInfo's id, so a group that is missing from the cache leaves
        // the list's contents unchanged.
        if (item.getId().equals(this.outer.outer.activity.groupInfo.getId()))
        {
          item.setTargetName(null);
          item.setCTargetAddress(null);
          item.setILat(0.0D);
          item.setILon(0.0D);
        }
        newGroupList.add(item);
      }
      FileCache.setCacheGroupList(newGroupList);
    }
    else if (result.state == 1)
    {
      // Code 100 schedules GroupDetailActivityDeprecate$16$1$1$1 to run after 2000 ms.
      if (TopBannerActivity.lastRequestTime <= TopBannerActivity.getMyLoginTime()) return; if (result.code == 100)
      {
        this.outer.outer.activity.showInfoPopup(this.outer.outer.activity.getString(R.string.your_need_to_relogin), null);
        new Handler().postDelayed(new GroupDetailActivityDeprecate$16$1$1$1(this), 2000L);
      }
      else
      {
        this.outer.outer.activity.showInfoPopup(result.message, null);
      }
    }
    else
    {
      this.outer.outer.activity.showInfoPopup(this.outer.outer.activity.getString(R.string.data_null), null);
    }
  }
}
