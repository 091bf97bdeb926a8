/*
 * Posts the user info request with parameters fixed at construction: the type and the
 * "uid,dataVer" accounts string built by fetchUserInfo.
 */
package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;
import com.lorroren.tiancai.model.APIResult;

import java.util.Map;

final class UserInfoRequest extends BackeyPost
{
	final ApiParams params;

	UserInfoRequest(String action, Response.Listener<APIResult> listener,
			Response.ErrorListener errorListener, ApiParams params)
		{
		super(action, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams()
	{
		return params;
	}
}
