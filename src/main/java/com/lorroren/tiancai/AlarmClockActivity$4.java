/*
 * Handles the reply that loads the stored alarm. A null reply means a timeout, and state 1 shows
 * the server message. For states 0 and 2 the result is parsed into the activity's alarmTime, and
 * its time, mode, weekday list and on/off state are copied onto the labels and fields.
 */
package com.lorroren.tiancai;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.AlarmTime;
import com.lorroren.tiancai.utils.L;

class AlarmClockActivity$4 implements Listener {
	final AlarmClockActivity activity;

	AlarmClockActivity$4(AlarmClockActivity activity) {
		this.activity = activity;
	}

	public void onResponse(APIResult response) {
		L.i(String.valueOf(response));
		activity.hideProgressPopup();
		if (response == null) {
			activity.showInfoPopup(activity.getString(R.string.net_timeout), null);
		} else if (response.state == 1) {
			activity.showInfoPopup(response.message, null);
		} else if (response.state == 0 || response.state == 2) {
			activity.alarmTime = JSONObject.parseObject(response.result, AlarmTime.class);
			if (activity.alarmTime != null) {
				if (!TextUtils.isEmpty(activity.alarmTime.getCTime())) {
					activity.alarmTimeText.setText(activity.alarmTime.getCTime());
					activity.alarmTimeText.setTextColor(activity.getResources().getColor(R.color.color424242));
				}
				if (activity.alarmTime.getIMode() != 0) {
					// Stored modes are 1-based, so mode 2 shows alarm_mode[1]. Mode 0 falls back
					// to the first label, while alarmMode below is still set to 0.
					activity.alarmModeText.setText(activity.getResources().getStringArray(R.array.alarm_mode)[activity.alarmTime.getIMode() - 1]);
				} else {
					activity.alarmModeText.setText(activity.getResources().getStringArray(R.array.alarm_mode)[0]);
				}
				if (activity.alarmTime.getCWeek() != null) {
					activity.frequencyText.setText(AlarmClockActivity.weeksText(activity, activity.alarmTime.getCWeek()));
					activity.weeks = activity.alarmTime.getCWeek();
				}
				activity.alarmMode = activity.alarmTime.getIMode();
				activity.alarmState = activity.alarmTime.getIState();
				activity.alarmSwitch.setChecked((activity.alarmState == 1));
			}
		}
		// These steps run after every reply, errors included, so the rows match the switch. The
		// toggle listener is attached only after setChecked above, so loading the stored state
		// does not mark the settings as changed.
		AlarmClockActivity.applyRowsClickable(activity, activity.alarmSwitch.isChecked());
		AlarmClockActivity.applyRowsVisible(activity, activity.alarmSwitch.isChecked());
		activity.alarmSwitch.setOnCheckedChangeListener(new AlarmClockActivity$4$1(this));
	}

	public void onResponse(Object response) {
		onResponse((APIResult) response);
	}
}
