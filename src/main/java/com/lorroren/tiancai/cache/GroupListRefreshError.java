/*
 * Handles a network error of the standalone group list refresh: logs and toasts it, then gives the
 * generic network text to the listener passed to refreshGroupList, leaving the shared cycle
 * untouched.
 */
package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.cache.CacheInitializer.InitialListener;
import com.lorroren.tiancai.utils.L;

final class GroupListRefreshError implements Response.ErrorListener
{
	final InitialListener listener;

	GroupListRefreshError(InitialListener listener)
	{
		super();
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		L.handleException(error);
		SafeCloudApp.toast(R.string.Internet_fault_tips);

		if (listener != null)
		{
			listener.onInitialFailed(SafeCloudApp.getContext().getString(R.string.Internet_fault_tips));
		}
	}
}
