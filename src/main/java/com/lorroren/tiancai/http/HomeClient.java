package com.lorroren.tiancai.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorroren.tiancai.utils.PrefsUtils;

import java.util.Map;

/**
 * Server addresses. The config server comes from the CONFIG_SERVER setting; the others come from
 * what StartActivity stored from serverConfig, falling back to the config server.
 */
public class HomeClient {
	private static final String DEFAULT_CONFIG_SERVER = "http://localhost:18080/";

	private static String upgradeApp = "";

	public static String getConfigUrl() {
		return setting("CONFIG_SERVER", DEFAULT_CONFIG_SERVER);
	}

	public static String getBaseUrl() {
		return setting("APP_SERVER", getConfigUrl());
	}

	public static String getFileosUrl() {
		return setting("UPLOAD_SERVER", getBaseUrl());
	}

	public static String getImageUrl() {
		return setting("IMG_SERVER", getBaseUrl() + "file/");
	}

	public static String getAudioUrl() {
		return getImageUrl();
	}

	public static String getShareUrl() {
		return setting("WEB_SHARE_SERVER", getBaseUrl());
	}

	/**
	 * The app's own QR codes are links under the share address, e.g. "<share>?type=1&id=7".
	 */
	public static String getQRHeader() {
		return getShareUrl();
	}

	public static String getHttpVersionCheck() {
		return getConfigUrl() + "version/check.action";
	}

	public static String getUpgradeApp() {
		return upgradeApp;
	}

	public static void setUpgradeApp(String url) {
		upgradeApp = url;
	}

	/**
	 * Posts to the base URL with the login and app fields of ApiParams added.
	 */
	public static void doPost(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		for (Object o : new ApiParams().entrySet()) {
			Map.Entry e = (Map.Entry) o;
			params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		}
		new AsyncHttpClient().post(getBaseUrl() + path, params, handler);
	}

	/**
	 * Returns null when the text is not JSON of that shape.
	 */
	public static Object ParserJSON(String json, Class clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	private static String setting(String key, String def) {
		String value = PrefsUtils.get(key, "");
		return TextUtils.isEmpty(value) ? def : value;
	}
}
