/*
 * Merges the returned user info into FileCache's user info list, saves the whole list to prefs
 * under "cache_user_info", then reports success. Each returned user replaces a cached entry with
 * the same id, and users not yet cached are appended.
 */
package com.lorroren.tiancai.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.cache.CacheInitializer.InitialListener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

final class UserInfoResponse implements Response.Listener<APIResult>
{
	final InitialListener listener;

	UserInfoResponse(InitialListener listener)
	{
		super();
		this.listener = listener;
	}

	@Override
	public void onResponse(APIResult response)
	{
		// state 0: nothing to do, state 2: success
		if (response.state == 0)
		{
			// State 0 returns without calling the listener.
			return;
		}
		else if (response.state == 2)
		{
			List list = JSONArray.parseArray(response.result, CacheUserInfo.class);
			// current collects the cached entries to drop, and latest collects the returned
			// entries to add. Example: cached [a v1, b v1] and returned [a v2, c v1] give [b v1, a
			// v2, c v1].
			List current = new ArrayList();
			List latest = new ArrayList();

			for (Object object : list)
			{
				boolean found = false;

				CacheUserInfo returnedUser = (CacheUserInfo) object;

				for (Object cachedObject : FileCache.getAllCacheUserInfoList())
				{
					CacheUserInfo cachedUser = (CacheUserInfo) cachedObject;

					if (returnedUser.getId().equals(cachedUser.getId()))
					{
						latest.add(returnedUser);
						current.add(cachedUser);
						found = true;
						break;
					}
				}
				if (!found)
				{
					latest.add(returnedUser);
				}
			}

			FileCache.getAllCacheUserInfoList().removeAll(current);
			FileCache.getAllCacheUserInfoList().addAll(latest);
			PrefsUtils.refresh("cache_user_info", JSON.toJSONString(FileCache.getAllCacheUserInfoList()));

			if (listener != null)
			{
				listener.onInitialSucceed(null);
			}
		}
		else
		{
			// Any other state only toasts the server's message; the listener is not called.
			SafeCloudApp.toast(response.message);
		}
	}

}
