package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;
import com.lorroren.tiancai.model.APIResult;

import java.util.Map;

final class GroupListRefreshRequest extends BackeyPost
{
	GroupListRefreshRequest(String action, Response.Listener<APIResult> listener,
			Response.ErrorListener errorListener)
	{
		super(action, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams()
	{
		// Only what ApiParams adds by itself, "ak" among it once logged in.
		return new ApiParams();
	}
}
