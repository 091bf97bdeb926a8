package com.lorroren.tiancai;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen (the contact list, the password reset).
 */
class BackClickListener implements View.OnClickListener{
	final Activity activity;
	BackClickListener(Activity activity){this.activity = activity;}

	public void onClick(View v) {
		activity.finish();
	}
}
