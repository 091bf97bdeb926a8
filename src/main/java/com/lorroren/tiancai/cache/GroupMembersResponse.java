/*
 * Handles one group's member reply in the shared cycle: stores the members when the version
 * changed, then marks that group done through onGroupMembersRefreshed, which completes the group
 * branch once every group has answered.
 */
package com.lorroren.tiancai.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheGroupMemberList;

final class GroupMembersResponse implements Response.Listener<APIResult>
{
	final String dataVer;
	final String groupId;

	GroupMembersResponse(String dataVer, String groupId)
	{
		super();
		this.dataVer = dataVer;
		this.groupId = groupId;
	}

	@Override
	public void onResponse(APIResult response)
	{
		// state 2: success
		if (response != null && response.state == 2)
		{
			// An empty body or "{}" fails the whole cycle, not just this group.
			if (response.result == null || response.result.equals("{}"))
			{
				SafeCloudApp.toast(R.string.requestTimeout);
				CacheInitializer.failInitial(null);
			}
			else
			{
				CacheGroupMemberList groupMap = JSON.parseObject(response.result, CacheGroupMemberList.class);
				// Equal versions keep the copy that loadLocalGroupDataVer already put in
				// FileCache.
				if (dataVer == null || !(dataVer.equals(groupMap.getDataVer())))
				{
					FileCache.setCacheGroupMemberMap(groupId, JSON.parseObject(response.result, CacheGroupMemberList.class));
				}
				CacheInitializer.onGroupMembersRefreshed(groupId);
			}
		}
		else
		{
			// Any non-success reply fails the whole cycle with its result text, or with the
			// generic network text when that is empty.
			CacheInitializer.failInitial(response != null && !TextUtils.isEmpty(response.result) ? response.result : "");
		}
	}
}
