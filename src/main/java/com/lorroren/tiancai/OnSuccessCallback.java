package com.lorroren.tiancai;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.BaseInfo;

/**
 * Reply listener that hands on a state 2 reply as BaseInfo. Any other reply only shows the
 * server's message.
 */
public abstract class OnSuccessCallback implements Response.Listener<APIResult> {

	protected abstract boolean onSuccess(BaseInfo baseInfo);

	@Override
	public void onResponse(APIResult response) {
		if (response != null && response.state == 2) {
			BaseInfo info = new BaseInfo();
			info.message = response.message;
			info.result = response.result;
			onSuccess(info);
		} else if (response != null && !TextUtils.isEmpty(response.message)) {
			SafeCloudApp.toast(response.message);
		}
	}
}
