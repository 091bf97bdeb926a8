package com.lorroren.tiancai.http;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;

/**
 * A reply listener in callback form: errorCode 0 with the result on state 2, otherwise the
 * server's code (-1 when it gave none). A missing reply goes to onException.
 */
public abstract class ApiCbk<T> implements Response.Listener<APIResult> {

	public abstract void onCompleted(int errorCode, String msg, T data);

	public abstract void onException(String msg);

	@Override
	public void onResponse(APIResult response) {
		if (response == null) {
			onException(null);
		} else if (response.state == 2) {
			onCompleted(0, response.message, (T) response.result);
		} else {
			onCompleted(response.code != 0 ? response.code : -1, response.message, null);
		}
	}
}
