/*
 * Chat SDK login callback. On success it posts HxResumeRunnable through runOnUiThread, so the
 * resume task starts on the UI thread whichever thread calls back. It then sets the user's chat
 * nickname to the trimmed SafeCloudApp.defaultText.
 */
package com.lorroren.tiancai;

import com.lorroren.tiancai.utils.L;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class HxLoginCallback implements EMCallBack {

	final HxLoginResponseListener parent;
	
	HxLoginCallback(HxLoginResponseListener o) {
		this.parent = o;
	}
	
	public void onError(int arg0, String arg1) {
	}

	public void onProgress(int arg0, String arg1) {
	}

	public void onSuccess() {
		L.i("jdoe", "HX_login_success");
		parent.activity.runOnUiThread(new HxResumeRunnable(this));

		// update current user's nickname
		boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
				SafeCloudApp.defaultText.trim());
		if (!updatenick) {
		}
	}

}
