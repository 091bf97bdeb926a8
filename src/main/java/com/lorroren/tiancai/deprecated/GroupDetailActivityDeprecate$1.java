/*
 * Handles the member list reply to the request sent by loadMemberList. A state 2 reply supplies
 * only member ids. Their details are fetched through the app cache and delivered to
 * GroupDetailActivityDeprecate$1$2, which fills the grid. Other states end in a popup, and state 1
 * with code 100 starts the relogin path.
 */
package com.lorroren.tiancai.deprecated;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheGroupMemberList;
import com.lorroren.tiancai.model.CacheGroupMemberListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

class GroupDetailActivityDeprecate$1
  implements Response.Listener<APIResult>
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$1(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(APIResult result)
  {
    if (result == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
    }
    else if (result.state == 0)
    {
      this.activity.showInfoPopup(result.message, null);
    }
    else if (result.state == 1)
    {
      // A state 1 reply is dropped silently when TopBannerActivity.lastRequestTime is not later
      // than getMyLoginTime(). Otherwise code 100 shows the relogin prompt and
      // GroupDetailActivityDeprecate$1$1 runs 2000 ms later.
      if (TopBannerActivity.lastRequestTime <= TopBannerActivity.getMyLoginTime()) return; if (result.code == 100)
      {
        this.activity.showInfoPopup(this.activity.getString(R.string.your_need_to_relogin), null);
        new Handler().postDelayed(new GroupDetailActivityDeprecate$1$1(this), 2000L);
      }
      else
      {
        this.activity.showInfoPopup(result.message, null);
      }
    }
    else if (result.state == 2)
    {
      SafeCloudApp.toast(result.message);
      // The payload is parsed twice: result holds a CacheGroupMemberList object, and its
      // getResult() is itself a JSON array of CacheGroupMemberListItem entries.
      CacheGroupMemberList resultObject = JSON.parseObject(result.result, CacheGroupMemberList.class);
      List userlist = JSONArray.parseArray(resultObject.getResult(), CacheGroupMemberListItem.class);
      List uidList = new ArrayList();
      for (CacheGroupMemberListItem item : (List<CacheGroupMemberListItem>)userlist) {
        uidList.add(item.getId());
      }
      SafeCloudApp.getmCache().getGroupMemberDetailTopNUserInfo(this.activity.activity, this.activity.groupId, uidList, -1, new GroupDetailActivityDeprecate$1$2(this));
    }
    else
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
    }
  }
}
