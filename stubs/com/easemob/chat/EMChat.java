/* Stand-in for Easemob SDK 2.x EMChat: holds the app context; broadcasts wait until the app says it is ready. */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();

	private Context appContext;
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	Context getAppContext() {
		return appContext;
	}

	boolean isAppInited() {
		return appInited;
	}

	/** The app's receivers are registered: broadcasts held back so far are sent now. */
	public void setAppInited() {
		appInited = true;
		EMChatManager.getInstance().sendPendingBroadcasts();
	}
}
