/*
 * Click handler for the alarm screen's left banner button; it closes the activity without saving.
 */
package com.lorroren.tiancai;

import android.view.View;

class AlarmClockActivity$1 implements View.OnClickListener {
	final AlarmClockActivity activity;

	AlarmClockActivity$1(AlarmClockActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
