package com.lorroren.tiancai.cache;

import android.app.Activity;

/**
 * Cache refresh listener for a screen: success or the failure as an exception, both dropped once
 * the screen is finishing.
 */
public abstract class CacheHandler implements CacheInitializer.InitialListener {
	private final Activity activity;

	public CacheHandler(Activity activity) {
		this.activity = activity;
	}

	protected abstract void handleSuccess();

	protected abstract void handleException(Exception e);

	@Override
	public void onInitialSucceed(Object result) {
		if (!activity.isFinishing()) {
			handleSuccess();
		}
	}

	@Override
	public void onInitialFailed(Object errorMsg) {
		if (!activity.isFinishing()) {
			handleException(new Exception(String.valueOf(errorMsg)));
		}
	}
}
