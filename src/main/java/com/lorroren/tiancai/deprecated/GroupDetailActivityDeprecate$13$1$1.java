/*
 * Answers the request sent by GroupDetailActivityDeprecate$13$1 after the user confirms dismissing
 * or leaving the group. A null reply, or any state other than 0, 1 or 2, shows the data_null
 * popup. State 1 follows the shared relogin path.
 */
package com.lorroren.tiancai.deprecated;

import android.os.Handler;

import com.android.volley.Response;
import com.lorroren.tiancai.MainActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.easemob.chat.EMChatManager;

/**
 * deleteGroup reply. On state 2 the group is dropped from the cache, its chat conversation is
 * cleared, the group list is refreshed and the screen closes; state 0 is the server's refusal and
 * shows its message.
 */
class GroupDetailActivityDeprecate$13$1$1
  implements Response.Listener<APIResult>
{
  final GroupDetailActivityDeprecate$13$1 outer;

  GroupDetailActivityDeprecate$13$1$1(GroupDetailActivityDeprecate$13$1 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onResponse(APIResult result)
  {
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
      SafeCloudApp.getmCache().deleteGroupListItem(this.outer.outer.activity.groupId);
      // The chat conversation is cleared only when MainActivity maps this group id to a chat group
      // id. The cache entry is dropped either way.
      String hxGroupId = MainActivity.getHXGroupId(this.outer.outer.activity.groupId);
      if (hxGroupId != null) {
        EMChatManager.getInstance().clearConversation(hxGroupId);
      }
      // finish() closes the detail screen last, after both the cache and the chat conversation
      // have been updated for the removed group.
      SafeCloudApp.getmCache().refreshGroupList(1, null);
      this.outer.outer.activity.finish();
    }
    else if (result.state == 1)
    {
      // State 1 is ignored when TopBannerActivity.lastRequestTime is not after getMyLoginTime().
      // Otherwise code 100 leads to GroupDetailActivityDeprecate$13$1$1$1 after 2000 ms, and any
      // other code shows the server message.
      if (TopBannerActivity.lastRequestTime <= TopBannerActivity.getMyLoginTime()) return; if (result.code == 100)
      {
        this.outer.outer.activity.showInfoPopup(this.outer.outer.activity.getString(R.string.your_need_to_relogin), null);
        new Handler().postDelayed(new GroupDetailActivityDeprecate$13$1$1$1(this), 2000L);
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
