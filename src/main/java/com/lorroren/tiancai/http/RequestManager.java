package com.lorroren.tiancai.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley queue. Requests are tagged with their caller so cancelAll can drop
 * them.
 */
public class RequestManager {
	private static RequestQueue requestQueue;

	public static void init(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public static void addRequest(Request request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		requestQueue.add(request);
	}

	public static void cancelAll(Object tag) {
		if (tag != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
