/*
 * Turns the share reply into a share menu. shareGroup sends the request after
 * GroupDetailActivityDeprecate$7 has disabled the share row. This listener and
 * GroupDetailActivityDeprecate$21 re-enable the row on every reply. State 2 with a non-empty
 * result yields a token id, plus a title and body built from the group and user names.
 */
package com.lorroren.tiancai.deprecated;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.TokenId;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

import java.util.Date;

class GroupDetailActivityDeprecate$20
  implements Response.Listener<APIResult>
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$20(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(APIResult result)
  {
    this.activity.hideProgressPopup();
    // The row is re-enabled before the branches, so it is usable again even when state 1 returns
    // early.
    this.activity.headerView.findViewById(R.id.rl_share).setClickable(true);
    if (result == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
    }
    else if (result.state == 0)
    {
      this.activity.showInfoPopup(result.message, null);
    }
    else if ((result.state == 2) && (!TextUtils.isEmpty(result.result)))
    {
      SafeCloudApp.toast(result.message);
      // The result is a JSON object read into TokenId, and its token id becomes the first share
      // menu argument.
      TokenId tk = JSON.parseObject(result.result, TokenId.class);
      String title = this.activity.groupInfo.getGroupName() + this.activity.getString(R.string.group_share);
      // The body joins the user's name, the at string, today's date as yyyy-MM-dd, the jiang
      // string, the group name and share_group_body, with no spaces added between the parts.
      String content = TopBannerActivity.getMyInfo().getCName() + this.activity.getString(R.string.at) + Utils.getStringDate("yyyy-MM-dd", new Date()) + this.activity.getString(R.string.jiang) + this.activity.groupInfo.getGroupName() + this.activity.getString(R.string.share_group_body);
      this.activity.showShareMenu(tk.getTokenId(), null, title, content);
    }
    else if (result.state == 1)
    {
      if (TopBannerActivity.lastRequestTime <= TopBannerActivity.getMyLoginTime()) return; if (result.code == 100)
      {
        this.activity.showInfoPopup(this.activity.getString(R.string.your_need_to_relogin), null);
        new Handler().postDelayed(new GroupDetailActivityDeprecate$20$1(this), 2000L);
      }
      else
      {
        this.activity.showInfoPopup(result.message, null);
      }
    }
    else
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
    }
  }
}
