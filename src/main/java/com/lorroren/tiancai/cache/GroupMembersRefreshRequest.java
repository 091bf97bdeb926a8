/*
 * Posts one group's member list request for refreshGroupMemberList, with the same parameters as
 * GroupMembersRequest.
 */
package com.lorroren.tiancai.cache;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.BackeyPost;
import com.lorroren.tiancai.model.APIResult;

import java.util.Map;

final class GroupMembersRefreshRequest extends BackeyPost
{
	final String dataVer;
	final String groupId;

	GroupMembersRefreshRequest(String action, Response.Listener<APIResult> listener,
			Response.ErrorListener errorListener, String groupId, String dataVer)
	{
		super(action, listener, errorListener);
		this.groupId = groupId;
		this.dataVer = dataVer;
	}

	@Override
	protected Map<String, String> getParams()
	{
		// groupId is sent as given; a null or empty dataVer becomes "0", and no login gives an
		// empty ak.
		return new ApiParams().with("groupId", groupId).
				with("dataVer", TextUtils.isEmpty(dataVer) ? "0" : dataVer).
				with("ak", SafeCloudApp.getMyLoginInfo() == null ? "" : SafeCloudApp.getMyLoginInfo().getCAk());
	}
}
