package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

/**
 * Network error listener that hands on the error's message.
 */
public abstract class ErrorListener implements Response.ErrorListener {

	public abstract void onError(String error);

	@Override
	public void onErrorResponse(VolleyError error) {
		L.handleException(error);
		onError(error == null ? null : error.getMessage());
	}
}
