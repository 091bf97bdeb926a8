/*
 * Handles the banner's save button. Nothing happens until a setting has changed; then the shown
 * mode label becomes its index in alarm_mode plus one, and the activity saves.
 */
package com.lorroren.tiancai;

import android.view.View;

class AlarmClockActivity$2 implements View.OnClickListener {
	final AlarmClockActivity activity;

	AlarmClockActivity$2(AlarmClockActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.settingsChanged) {
			if (activity.isAnyFieldUnset()) {
				// An incomplete alarm can only be saved while switched off (state 2); with the
				// switch on (state 1) the user gets a warning instead.
				if (activity.alarmState == 1) {
					activity.showInfoPopup(activity.getString(R.string.alert_alarm_not_set), null);
				} else {
					String[] alarmModes = activity.getResources().getStringArray(R.array.alarm_mode);
					for (int i = 0; i < alarmModes.length; i++) {
						if (alarmModes[i].equals(activity.alarmModeText.getText().toString())) {
							activity.alarmMode = i + 1;
						}
					}
					activity.saveAlarm();
				}
			} else {
				String[] alarmModes = activity.getResources().getStringArray(R.array.alarm_mode);
				for (int i = 0; i < alarmModes.length; i++) {
					if (alarmModes[i].equals(activity.alarmModeText.getText().toString())) {
						activity.alarmMode = i + 1;
					}
				}
				activity.saveAlarm();
			}
		}
	}
}
