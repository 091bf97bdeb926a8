/*
 * Manages the push-service binding. The bound push user id is kept under the "bind_flag"
 * preference, hasBind checks whether one is stored, and setBind saves a new id and reports it to
 * the server. getMetaValue reads a string from the app's manifest meta-data.
 */
package com.lorroren.tiancai.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorroren.tiancai.MainActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PushUtils {

	public static String getBaidu_BindUserId(Context context) {
		return PrefsUtils.get("bind_flag", "");
	}

	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		// Returns null for null inputs, an unknown package, missing meta-data or an absent key.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}

	public static boolean hasBind(Context context) {
		String flag = PrefsUtils.get("bind_flag", "");
		if (flag != null && flag.length() > 0) {
			return true;
		}
		return false;
	}

	// 绑定用户才需将百度的ID加入，取消绑定不需要。
	public static void setBind(Context context, String baiduUserId,
			boolean bindOrUnbind) {
		// Unbinding returns at once, so neither the stored id nor the server is touched.
		if (bindOrUnbind) {
			MainActivity.loginKey = baiduUserId;
			PrefsUtils.put("bind_flag", MainActivity.loginKey);
		}
		else  
			return;
		RequestParams params = new RequestParams();
		// Without login info the request is still posted, but with no parameters.
		if (SafeCloudApp.getMyLoginInfo() != null) {
			params.put("deviceType", "3");
			params.put("baiduUserId", MainActivity.loginKey);
		}
		// Captured so the callback can tell whether this request was sent after the most recent
		// login.
		final long requestTime = System.currentTimeMillis();
		HomeClient.doPost("user/updatePushInfo.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responses) {
						String response = new String(responses);
						// Responses to requests sent before the current login time are ignored.
						// State 0 or 2 shows the server's message, and state 1 shows nothing.
						if (requestTime > SafeCloudApp.getMyLoginTime()) {
							APIResult result = (APIResult) HomeClient
									.ParserJSON(response, APIResult.class);
							if (result == null) {
								SafeCloudApp.toast(R.string.parser_error);
							} else if (result.state == 0 || result.state == 2) {
								SafeCloudApp.toast(result.message);
							} else if(result.state == 1){
								
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						// Any failure, whatever its status code, shows the same fixed string
						// resource.
						SafeCloudApp.toast(R.string.network_pool_full);
					}
				});
	}
}
