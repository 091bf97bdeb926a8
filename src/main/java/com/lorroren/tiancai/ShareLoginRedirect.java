/*
 * Posted with a delay when the server rejects the session: it clears stored login data, opens the
 * login screen and finishes the main activity.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class ShareLoginRedirect implements Runnable {

	final ShareResponseListener parent;
	
	ShareLoginRedirect(ShareResponseListener o) {
		this.parent = o;
	}
	
	
	public void run() {
		MainActivity.clearLoginInfo();
		Intent intent = new Intent (parent.activity.getApplication(),LoginActivity.class);
		parent.activity.startActivity(intent);
		parent.activity.finish();
	}
			
}
