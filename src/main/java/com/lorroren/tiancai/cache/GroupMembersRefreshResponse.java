/*
 * Handles the reply of refreshGroupMemberList and reports only to the caller's listener, not to
 * the shared cycle. A success with content updates the group's cached members when the version
 * differs and hands the raw JSON to the listener. Other outcomes call onInitialFailed with a
 * timeout text, the code 201 as a string, or the reply's result text.
 */
package com.lorroren.tiancai.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.cache.CacheInitializer.InitialListener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheGroupMemberList;

final class GroupMembersRefreshResponse implements Response.Listener<APIResult>
{
	final InitialListener listener;
	final String dataVer;
	final String groupId;

	GroupMembersRefreshResponse(InitialListener listener, String dataVer, String groupId)
	{
		super();
		this.listener = listener;
		this.dataVer = dataVer;
		this.groupId = groupId;
	}

	@Override
	public void onResponse(APIResult response)
	{
		// state 2: success
		if (response != null && response.state == 2)
		{
			// A success with no body or with "{}" counts as a timeout: it shows a toast and
			// reports failure.
			if (response.result == null || response.result.equals("{}"))
			{
				SafeCloudApp.toast(R.string.requestTimeout);
				if (listener != null)
				{
					listener.onInitialFailed(SafeCloudApp.getContext().getResources().getString(R.string.requestTimeout));
				}
			}
			else
			{
				CacheGroupMemberList groupMap = JSON.parseObject(response.result, CacheGroupMemberList.class);
				if (dataVer == null || !(dataVer.equals(groupMap.getDataVer())))
				{
					// The body is parsed again for storage; groupMap is used only for its version.
					FileCache.setCacheGroupMemberMap(groupId, JSON.parseObject(response.result, CacheGroupMemberList.class));
				}

				if (listener != null)
				{
					listener.onInitialSucceed(response.result);
				}
			}
		}
		// state 1: failure, code 201 is passed on to the listener
		else if (response != null && response.state == 1 && response.code == 201)
		{
			if (listener != null)
			{
				listener.onInitialFailed(response.code + "");
			}
		}
		else if (response != null && !TextUtils.isEmpty(response.result))
		{
			if (listener != null)
			{
				listener.onInitialFailed(response.result);
			}
		}
		else
		{
			// No reply, or a reply without result text, falls back to the timeout message.
			SafeCloudApp.toast(R.string.requestTimeout);
			if (listener != null)
			{
				listener.onInitialFailed(SafeCloudApp.getContext().getResources().getString(R.string.requestTimeout));
			}
		}
	}
}
