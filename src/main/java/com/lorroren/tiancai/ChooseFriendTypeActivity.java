/*
 * Lets the user choose between adding an app friend and adding a device. The choice opens
 * AddAppActivity or AddDeviceMd5Activity.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorroren.tiancai.ui.TopBannerActivity;

public class ChooseFriendTypeActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setActivityView(R.layout.choose_friend_type,R.string.title_choose_friend_type);
		super.onCreate(savedInstanceState);

		// Fills appLayout and deviceLayout, which must be set before their listeners are attached
		// below.
		ButterKnife.inject(this);

		showLeftButton();
		setLeftButtonImage(R.drawable.back_button);

		setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		appLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChooseFriendTypeActivity.this, AddAppActivity.class);
				startActivity(i);
				// Closing the chooser means pressing back on the next screen skips this one.
				finish();
			}
		});

		deviceLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChooseFriendTypeActivity.this, AddDeviceMd5Activity.class);
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * Package-private so the generated injector class in the same package can assign them.
	 */
	LinearLayout   appLayout;
	LinearLayout  deviceLayout;
}
