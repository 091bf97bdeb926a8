/*
 * Screen for viewing and editing the alarm clock for the guardian id passed in the intent. On
 * create it loads the stored alarm from the server. The user then edits time, mode and weekdays
 * through three rows, and the save button sends them back. The numbered listener classes handle
 * the banner clicks and both server replies, reading and writing this activity's package-private
 * fields directly.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.AlarmTime;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.ui.WheelSelector;

public class AlarmClockActivity extends TopBannerActivity {
	AlarmTime alarmTime;
	/**
	 * alarmState uses 1 for on and 2 for off; alarmMode is a 1-based index into the alarm_mode
	 * labels.
	 */
	int alarmState = 2, alarmMode = 1;
	/**
	 * weeks holds the chosen days as numbers joined by '|', e.g. "1|3|5"; telephone and guardianId
	 * come from the launching intent.
	 */
	String weeks = "", telephone, guardianId;
	/**
	 * Set by any row click or toggle change; the save button ignores clicks until it is true.
	 */
	boolean settingsChanged;

	RelativeLayout alarmModeRow;
	RelativeLayout alarmTimeRow;
	RelativeLayout frequencyRow;

	TextView alarmModeText;
	TextView alarmTimeText;
	TextView frequencyText;

	ToggleButton alarmSwitch;

	// Accessors for the listener classes, which cannot reach the private helpers
	static String weeksText(AlarmClockActivity activity, String weeks) {
		return activity.shareTo(weeks);
	}

	static void applyRowsClickable(AlarmClockActivity activity, boolean clickable) {
		activity.setRowsClickable(clickable);
	}

	static void applyRowsVisible(AlarmClockActivity activity, boolean visible) {
		activity.setRowsVisible(visible);
	}

	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage((R.drawable.close_xxhdpi));
		setLeftClick(new AlarmClockActivity$1(this));
		showRightText();
		setRightText(R.string.txt_save, R.color.colorUnclick);
		setRightClick(new AlarmClockActivity$2(this));
		loadAlarm();
	}

	/**
	 * Registering the activity routes row taps to onClick below; passing null makes the rows
	 * ignore taps while the alarm is off.
	 */
	private void setRowsClickable(boolean clickable) {
		if (clickable) {
			frequencyRow.setOnClickListener(this);
			alarmTimeRow.setOnClickListener(this);
			alarmModeRow.setOnClickListener(this);
		} else {
			frequencyRow.setOnClickListener(null);
			alarmTimeRow.setOnClickListener(null);
			alarmModeRow.setOnClickListener(null);
		}
	}

	private void setRowsVisible(boolean visible) {
		alarmModeRow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		alarmTimeRow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		frequencyRow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	private void loadAlarm() {
		ApiParams keys = new ApiParams().with("cGuardianId", guardianId);
		executeRequest("clock/findInfos.action", keys, Request.Method.GET, new AlarmClockActivity$4(this));
	}

	final void saveAlarm() {
		ApiParams keys = new ApiParams();
		keys.with("iState", "" + alarmState);
		keys.with("cGuardianId", guardianId);
		// While any label still shows the placeholder, only the state and the guardian id are
		// sent, so an incomplete alarm can still be saved as off.
		if (!isAnyFieldUnset()) {
			keys.with("iMode", "" + alarmMode);
			keys.with("cWeek", weeks);
			keys.with("cTime", alarmTimeText.getText().toString());
		}
		showProgressPopup();
		executeRequest("clock/saveClock.action", keys, Request.Method.GET, new AlarmClockActivity$3(this));
	}

	/**
	 * A field counts as unset while its label still shows the txt_word_null text.
	 */
	final boolean isAnyFieldUnset() {
		return alarmModeText.getText().toString().equals(getString(R.string.txt_word_null)) || alarmTimeText.getText().toString().equals(getString(R.string.txt_word_null))
				|| frequencyText.getText().toString().equals(getString(R.string.txt_word_null));
	}

	/**
	 * Turns a weeks string into a label. Exactly "1|2|3|4|5" and "1|2|3|4|5|6|7" use fixed
	 * strings. Otherwise each number n picks weeks_alarm[n-1], e.g. "2|4" gives the second and
	 * fourth names joined by the separator. No match gives the placeholder text.
	 */
	private String shareTo(String share) {
		String shareTo = "";
		if (share.equals("1|2|3|4|5")) {
			shareTo = getString(R.string.week_workday);
		} else if (share.equals("1|2|3|4|5|6|7")) {
			shareTo = getString(R.string.work_everyday);
		} else {
			String[] shareToUser = share.split("\\|");
			String[] weeks = getResources().getStringArray(R.array.weeks_alarm);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < shareToUser.length; i++) {
				for (int j = 0; j <= weeks.length; j++) {
					if (!shareToUser[i].equals("") && Integer.parseInt(shareToUser[i]) == (j + 1)) {
						sb.append(getString(R.string.separator) + weeks[j]);
					}
				}
			}
			if (sb.length() == 0) {
				shareTo = getString(R.string.txt_word_null);
			} else {
				sb.deleteCharAt(0);
				shareTo = sb.toString();
			}
		}
		return shareTo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 88 is the weekday picker started from the frequency row; it returns its
		// choice in the "rWeeks" extra.
		if (requestCode == 88) {
			if (resultCode == RESULT_OK) {
				weeks = data.getStringExtra("rWeeks");
				frequencyText.setText(shareTo(weeks));
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_alarm_mode:
			WheelSelector.getText(this, alarmModeText);
			settingsChanged = true;
			setRightText(R.string.txt_save, R.color.colorClick);
			break;
		case R.id.rl_alarm_time:
			WheelSelector.getTime(this, alarmTimeText);
			settingsChanged = true;
			setRightText(R.string.txt_save, R.color.colorClick);
			break;
		case R.id.rl_frequency:
			Intent frequencyIntent = new Intent(this, MonToSunActivity.class);
			frequencyIntent.putExtra("weeks", weeks);
			startActivityForResult(frequencyIntent, 88);
			settingsChanged = true;
			setRightText(R.string.txt_save, R.color.colorClick);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_alarm_clock, R.string.txt_device_alarm);
		super.onCreate(savedInstanceState);
		// Injection runs after super.onCreate and before showEmergencyPopup, which starts the load
		// whose reply writes to these views.
		ButterKnife.inject(this);
		guardianId = getIntent().getStringExtra("id");
		telephone = getIntent().getStringExtra("cTel");
		showEmergencyPopup();
	}
}
