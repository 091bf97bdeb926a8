/*
 * Handles a network error of a group member request in the shared cycle: logs it, shows a network
 * toast and fails the whole cycle.
 */
package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.utils.L;

final class GroupMembersError implements Response.ErrorListener
{
	@Override
	public void onErrorResponse(VolleyError error)
	{
		L.handleException(error);
		SafeCloudApp.toast(R.string.Internet_fault_tips);
		CacheInitializer.failInitial(null);
	}
}
