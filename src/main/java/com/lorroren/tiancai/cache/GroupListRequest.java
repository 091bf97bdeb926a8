/*
 * Posts the group list request used by init and refreshGroupInfo, adding the login's ak value, or
 * an empty string when no one is logged in.
 */
package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;
import com.lorroren.tiancai.model.APIResult;

import java.util.Map;

final class GroupListRequest extends BackeyPost
{
	GroupListRequest(String action, Response.Listener<APIResult> listener,
			Response.ErrorListener errorListener)
	{
		super(action, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams()
	{
		return new ApiParams().with("ak", SafeCloudApp.getMyLoginInfo() == null ? "" : SafeCloudApp.getMyLoginInfo().getCAk());
	}

}
