/* Stand-in for Easemob SDK 2.x EMCallBack: the result callback of login, logout and send. */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
