package com.lorroren.tiancai;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;

/**
 * Reply listener that hands on the result text of a state 2 reply. Any other reply only shows the
 * server's message.
 */
public abstract class ResponseListener implements Response.Listener<APIResult> {

	public abstract void onSuccess(String response);

	@Override
	public void onResponse(APIResult response) {
		if (response != null && response.state == 2) {
			onSuccess(response.result);
		} else if (response != null && !TextUtils.isEmpty(response.message)) {
			SafeCloudApp.toast(response.message);
		}
	}
}
