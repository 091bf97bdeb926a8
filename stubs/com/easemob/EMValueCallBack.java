/* Stand-in for Easemob SDK 2.x EMValueCallBack: a callback that delivers one value. */
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int code, String message);
}
