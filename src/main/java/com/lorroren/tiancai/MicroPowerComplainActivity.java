/*
 * Lets the user file a complaint about the help record named by the "helpId" intent extra. Tapping
 * submit with empty text shows a hint. Otherwise the user confirms in a popup, and submitComplaint
 * posts helpId and the text to microPower/updateForComplaint.action. Results appear as toasts.
 * State 1 keeps the screen open so the user can try again, and any other non-null state closes it.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;

public class MicroPowerComplainActivity extends TopBannerActivity {

	@InjectView(R.id.edt_complain)
	EditText edtComplain;

	private String helpId;

	/**
	 * Only sets up the banner back button, which closes the activity.
	 */
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * No error listener is passed here, so this response listener handles only the replies that
	 * arrive.
	 */
	final void submitComplaint() {
		showProgressPopup();
		executeRequest("microPower/updateForComplaint.action",
				new ApiParams()
				.with("helpId", helpId)
				.with("complaint", edtComplain.getText().toString()),
				0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult r) {
						hideProgressPopup();
						if (r == null) {
							SafeCloudApp.toast(R.string.recomand_net_error);
						} else if (r.state == 1) {
							SafeCloudApp.toast(r.message);
						} else if (r.state == 0) {
							SafeCloudApp.toast(r.message);
							finish();
						} else {
							SafeCloudApp.toast(r.message);
							finish();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first, and only btn_submit is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			if (TextUtils.isEmpty(edtComplain.getText().toString())) {
				showInfoPopup(getString(R.string.hint_input_complain), null);
			} else {
				showInfoTwoBtnPopup(getString(R.string.hint_submit_complain), null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideInfoTwoBtnPopup();
							submitComplaint();
						}
					});
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_micro_power_complain, R.string.tab_label_complain);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate has set the layout, so edt_complain can be found.
		ButterKnife.inject(this);
		helpId = getIntent().getStringExtra("helpId");
		showEmergencyPopup();
	}
}
