package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

/**
 * Network error listener with a plain callback.
 */
public abstract class OnErrorCallback implements Response.ErrorListener {

	protected abstract void onError();

	@Override
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		onError();
	}
}
