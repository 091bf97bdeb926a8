/*
 * Handles the friend list reply: stores the parsed list in FileCache when its version differs,
 * then chains into fetchUserInfo, whose outcome reaches the shared cycle through
 * FriendListInitialListener.
 */
package com.lorroren.tiancai.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheFriendList;

final class FriendListResponse implements Response.Listener<APIResult>
{
	final String dataVer;

	FriendListResponse(String dataVer)
	{
		super();
		this.dataVer = dataVer;
	}

	@Override
	public void onResponse(APIResult response)
	{
		// state 2: success
		if (response != null && response.state == 2)
		{
			// A successful reply with no body or an empty object is treated as a timeout and fails
			// the cycle.
			if (response.result == null || response.result.equals("{}"))
			{
				SafeCloudApp.toast(R.string.requestTimeout);
				CacheInitializer.failInitial(null);
			}
			else
			{
				CacheFriendList cache = JSON.parseObject(response.result, CacheFriendList.class);
				// A null dataVer means nothing was cached, so the reply is stored; equal versions
				// keep the copy already loaded from prefs.
				if (dataVer == null || !(dataVer.equals(cache.getDataVer())))
				{
					FileCache.setCacheFriendListStructure(cache);
				}

				CacheInitializer.fetchUserInfo(new FriendListInitialListener(this));
			}
		}
		else
		{
			// An empty message here becomes the generic network text inside failInitial.
			CacheInitializer.failInitial(response != null && !TextUtils.isEmpty(response.result)? response.result : "");
		}
	}
}
