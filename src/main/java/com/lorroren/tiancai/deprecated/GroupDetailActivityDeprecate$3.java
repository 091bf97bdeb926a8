/*
 * Merges a page of comments into the static commentList. With refresh set, the page replaces the
 * list and a new adapter is installed. Otherwise the page is appended, and an empty page turns
 * pull-to-load off. Either way lastCommentId ends up as the id of the last comment, which
 * loadComments sends with the next load-more request.
 */
package com.lorroren.tiancai.deprecated;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.adapter.CommentListViewAdapter;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CommentItem;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

class GroupDetailActivityDeprecate$3
  implements Response.Listener<APIResult>
{
  final GroupDetailActivityDeprecate activity;
  /**
   * True for a first page or pull-to-refresh and false for a load-more page, fixed for each
   * request by loadComments.
   */
  final boolean refresh;

  GroupDetailActivityDeprecate$3(GroupDetailActivityDeprecate activity, boolean refresh)
  {
    this.activity = activity;
    this.refresh = refresh;
  }

  @Override
  public void onResponse(APIResult result)
  {
    // finishRefresh runs first, so the list's refresh and load indicators stop whatever the reply
    // holds.
    this.activity.finishRefresh();
    if (result == null)
    {
      SafeCloudApp.toast(R.string.data_null);
    }
    else if (result.state == 0)
    {
      SafeCloudApp.toast(result.message);
    }
    else if (result.state == 1)
    {
      if (TopBannerActivity.lastRequestTime <= TopBannerActivity.getMyLoginTime()) return; if (result.code == 100)
      {
        this.activity.showInfoPopup(this.activity.getString(R.string.your_need_to_relogin), null);
        new Handler().postDelayed(new GroupDetailActivityDeprecate$3$1(this), 2000L);
      }
      else
      {
        this.activity.showInfoPopup(result.message, null);
      }
    }
    else if ((result.state == 2) && (result.result != null))
    {
      SafeCloudApp.toast(result.message);
      if (this.refresh)
      {
        GroupDetailActivityDeprecate.commentList = JSONArray.parseArray(result.result, CommentItem.class);
        // A null parse becomes an empty list, so later appends and the isEmpty check below need no
        // null test.
        if (GroupDetailActivityDeprecate.commentList == null)
          GroupDetailActivityDeprecate.commentList = new ArrayList<CommentItem>();
        this.activity.commentAdapter = new CommentListViewAdapter(this.activity.context, GroupDetailActivityDeprecate.commentList);
        this.activity.commentListView.setAdapter(this.activity.commentAdapter);
      }
      else
      {
        List cl = JSONArray.parseArray(result.result, CommentItem.class);
        // When no further comments come back, pull-to-load is switched off and the user is told;
        // the list stays as it was.
        if ((cl == null) || (cl.size() == 0))
        {
          this.activity.commentListView.setPullLoadEnable(false);
          SafeCloudApp.toast(R.string.there_is_no_more_comment);
        }
        else
        {
          for (CommentItem ci : (List<CommentItem>)cl) {
            GroupDetailActivityDeprecate.commentList.add(ci);
          }
          this.activity.commentAdapter.notifyDataSetChanged();
        }
      }
      // Example: after a page whose last item has comment id 57, the next onLoadMore sends
      // commentId 57.
      if (!GroupDetailActivityDeprecate.commentList.isEmpty())
        this.activity.lastCommentId = ((CommentItem)GroupDetailActivityDeprecate.commentList.get(GroupDetailActivityDeprecate.commentList.size() - 1)).getCommentId();
    }
    else
    {
      SafeCloudApp.toast(R.string.data_null);
    }
  }
}
