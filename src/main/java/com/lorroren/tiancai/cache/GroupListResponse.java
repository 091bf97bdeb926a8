/*
 * Handles the group list reply of the shared cycle: stores the list in CacheInitializer.groupList
 * and FileCache, then starts member requests for its groups.
 */
package com.lorroren.tiancai.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;

final class GroupListResponse implements Response.Listener<APIResult>
{
	@Override
	public void onResponse(APIResult response)
	{
		// state 2: success
		if (response != null && response.state == 2)
		{
			// This must be set before loadAllGroupMembers runs, since that method iterates it.
			CacheInitializer.groupList = JSONArray.parseArray(response.result, GroupListItem.class);
			FileCache.setCacheGroupList(CacheInitializer.groupList);
			CacheInitializer.loadAllGroupMembers();
		}
		else
		{
			CacheInitializer.failInitial(response != null && !TextUtils.isEmpty(response.result)? response.result : "");
		}
	}
}
