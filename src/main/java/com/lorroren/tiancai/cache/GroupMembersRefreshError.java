/*
 * Handles a network error of refreshGroupMemberList by logging and toasting only; the caller's
 * listener is not called.
 */
package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.utils.L;

final class GroupMembersRefreshError implements Response.ErrorListener
{
	@Override
	public void onErrorResponse(VolleyError error)
	{
		L.handleException(error);
		SafeCloudApp.toast(R.string.Internet_fault_tips);
	}
}
