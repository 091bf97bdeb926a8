// Stand-in for the Getui push SDK's PushManager: no push cloud here. It keeps a client id made once
// per install and hands it to the app's receiver as the service would (extras action=10002, clientid).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {

	/** Receivers get the service's broadcasts under this action followed by the PUSH_APPID meta-data (else the package name). */
	public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
	static final int ACTION_GET_CLIENTID = 10002;

	private static final PushManager instance = new PushManager();

	private Context context;
	private boolean running;

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	public synchronized void initialize(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		running = true;
		final String cid = getClientid(context);
		final Context app = context;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!isRunning()) {
					return;
				}
				Intent intent = new Intent(ACTION_PREFIX + appId(app));
				intent.setPackage(app.getPackageName());
				Bundle extras = new Bundle();
				extras.putInt("action", ACTION_GET_CLIENTID);
				extras.putString("clientid", cid);
				intent.putExtras(extras);
				app.sendBroadcast(intent);
			}
		});
	}

	public synchronized String getClientid(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
		String cid = prefs.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", cid).commit();
		}
		return cid;
	}

	public synchronized boolean sendFeedbackMessage(Context ctx, String taskid, String messageid, int actionid) {
		// The receipt is accepted while the service runs and names a task and a message.
		return running && taskid != null && messageid != null;
	}

	public synchronized void stopService(Context ctx) {
		running = false;
	}

	private synchronized boolean isRunning() {
		return running;
	}

	private static String appId(Context ctx) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("PUSH_APPID") != null) {
				return String.valueOf(info.metaData.get("PUSH_APPID"));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ctx.getPackageName();
	}
}
