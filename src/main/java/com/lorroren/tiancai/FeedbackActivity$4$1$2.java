/*
 * Runs 2000 ms after the kick-out message. It clears the stored login, opens LoginActivity with
 * the application context and finishes the feedback screen.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class FeedbackActivity$4$1$2 implements Runnable {
	final FeedbackActivity$4$1 owner;

	 FeedbackActivity$4$1$2(FeedbackActivity$4$1 feedbackActivity$4$1) {
		this.owner = feedbackActivity$4$1;
	}

	@Override
	public void run(){
		MainActivity.clearLoginInfo();
		Intent intent = new Intent(owner.owner.activity.getApplication(), LoginActivity.class);
		owner.owner.activity.startActivity(intent);
		owner.owner.activity.finish();
	}
}
