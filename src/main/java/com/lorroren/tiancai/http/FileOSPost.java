/*
 * Sends a Volley POST to HomeClient's file URL plus a relative path and parses the body with
 * fastjson into an APIResult. The server's cache headers pass through unchanged, so whether and
 * how long Volley caches a reply is up to the server. Subclasses supply the form fields by
 * overriding getRequestParams.
 */
package com.lorroren.tiancai.http;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorroren.tiancai.model.APIResult;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class FileOSPost extends Request<APIResult> {

	private final Response.Listener listener;
	private String path;

	private FileOSPost(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		// A first timeout of 10 s, 3 retries and Volley's default backoff.
		setRetryPolicy(new DefaultRetryPolicy(10000,
				3,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}
	
	public FileOSPost(String path, Response.Listener listener,Response.ErrorListener errorListener) {
		this(Method.POST, HomeClient.getFileosUrl() + path, listener,
				errorListener);
		this.path = path;
	}
	
	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		String str = null;
		try {
			str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// A charset name the platform does not support falls back to the default charset.
			str = new String(response.data);
		}

		APIResult result = JSON.parseObject(str, APIResult.class);

		// The cache entry comes directly from the server's headers, with no path-based max-age.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		
	}

	@Override
	protected void deliverResponse(APIResult response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}


	/** The form fields; each request overrides this with its own. */
	protected Map getRequestParams() {
		return null;
	}

	@Override
	protected Map<String, String> getParams() {
		return getRequestParams();
	}
}
