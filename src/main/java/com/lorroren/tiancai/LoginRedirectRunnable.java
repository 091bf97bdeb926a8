/*
 * Clears the stored login, starts LoginActivity and finishes the contact list, reaching the
 * activity through the listener's handler.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class LoginRedirectRunnable implements Runnable{
	final FriendRequestListener owner;
	
	LoginRedirectRunnable(FriendRequestListener owner){
		this.owner = owner;
	}
	
	public void run() {

		MainActivity.clearLoginInfo();
		
		Intent loginIntent = new Intent(owner.handler.activity.getApplication(), LoginActivity.class);	
		owner.handler.activity.startActivity(loginIntent);
		owner.handler.activity.finish();
	
	}
}
