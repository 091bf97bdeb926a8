/*
 * Shows a volunteer-processing screen whose only behaviour is a back button in the top banner that
 * finishes the activity; onCreate sets the layout and title before super.onCreate, then configures
 * that button.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;

import com.lorroren.tiancai.ui.TopBannerActivity;

public class MicroPowerVolunteerProcessingActivity extends TopBannerActivity {


	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_title_back);
		setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_micro_power_volunteer_processing, R.string.title_activity_volunteer_modify);
		super.onCreate(savedInstanceState);
		showEmergencyPopup();
	}


}
