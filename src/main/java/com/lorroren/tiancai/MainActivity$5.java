/*
 * Click listener that opens MenuActivity for a result with request code 4, so the reply arrives in
 * MainActivity's onActivityResult.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

class MainActivity$5 implements View.OnClickListener{
	final MainActivity activity;

	MainActivity$5(MainActivity mainactivity){
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivityForResult(new Intent(activity.activity, MenuActivity.class), 4);
	}
}
