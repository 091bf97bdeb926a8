package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;

import com.lorroren.tiancai.ui.TopBannerActivity;

public class MicroPowerVolunteerProcessingActivity extends TopBannerActivity {


	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(2130837574);
		setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(2130903141, 2131493988);
		super.onCreate(savedInstanceState);
		showEmergencyPopup();
	}


}
