/*
 * Handles the reply of refreshGroupList. On success it stores the parsed group list in FileCache
 * and passes the raw JSON to the listener; otherwise it passes the server's message, or a timeout
 * text when there is no reply at all.
 */
package com.lorroren.tiancai.cache;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.cache.CacheInitializer.InitialListener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;

final class GroupListRefreshResponse implements Response.Listener<APIResult>
{

	final InitialListener listener;

	GroupListRefreshResponse(InitialListener listener)
	{
		super();
		this.listener = listener;
	}

	@Override
	public void onResponse(APIResult response)
	{
		// state 2: success
		if (response != null && response.state == 2)
		{
			// Unlike GroupListResponse, this does not set CacheInitializer.groupList or request
			// member lists.
			FileCache.setCacheGroupList(JSONArray.parseArray(response.result, GroupListItem.class));
			if (listener != null)
			{
				listener.onInitialSucceed(response.result);
			}
		}
		else if (response != null)
		{
			if (listener != null)
			{
				listener.onInitialFailed(response.message);
			}
		}
		else
		{
			if (listener != null)
			{
				listener.onInitialFailed(SafeCloudApp.getContext().getString(R.string.requestTimeout));
			}
		}
	}
}
