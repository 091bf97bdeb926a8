package com.lorroren.tiancai;

import com.lorroren.tiancai.cache.CacheInitializer;

/**
 * Cache refresh listener in one callback: the refreshed data on success, null on failure.
 */
public abstract class CacheListener implements CacheInitializer.InitialListener {

	public abstract void afterGetData(BaseJson baseJson);

	@Override
	public void onInitialSucceed(Object result) {
		afterGetData(new BaseJson(result));
	}

	@Override
	public void onInitialFailed(Object errorMsg) {
		afterGetData(null);
	}
}
