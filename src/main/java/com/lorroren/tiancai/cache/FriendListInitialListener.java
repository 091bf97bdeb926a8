/*
 * Bridges user-info results into the shared cycle: success marks the friend branch ready, and any
 * failure fails the cycle with the generic network text.
 */
package com.lorroren.tiancai.cache;

import com.lorroren.tiancai.cache.CacheInitializer.InitialListener;

class FriendListInitialListener implements InitialListener
{
	final FriendListResponse parent;

	FriendListInitialListener(FriendListResponse parent)
	{
		this.parent = parent;
	}

	@Override
	public void onInitialSucceed(Object result)
	{
		CacheInitializer.markFriendsReady();
	}

	@Override
	public void onInitialFailed(Object errorMsg)
	{
		CacheInitializer.failInitial(null);
	}
}
