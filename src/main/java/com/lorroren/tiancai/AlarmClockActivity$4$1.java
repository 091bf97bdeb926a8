/*
 * Toggle listener: on sets state 1 and off sets state 2. Either way the settings count as changed
 * and save is highlighted. The three rows are enabled and shown only while the toggle is on.
 */
package com.lorroren.tiancai;

import android.widget.CompoundButton;

class AlarmClockActivity$4$1 implements CompoundButton.OnCheckedChangeListener {
	final AlarmClockActivity$4 owner;

	AlarmClockActivity$4$1(AlarmClockActivity$4 owner) {
		this.owner = owner;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.activity.alarmState = (isChecked ? 1 : 2);
		owner.activity.settingsChanged = true;
		owner.activity.setRightText(R.string.txt_save, R.color.colorClick);
		AlarmClockActivity.applyRowsClickable(owner.activity, isChecked);
		AlarmClockActivity.applyRowsVisible(owner.activity, isChecked);
	}
}
