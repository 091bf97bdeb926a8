package com.lorroren.tiancai.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.ui.widget.NumericWheelAdapter;
import com.lorroren.tiancai.ui.widget.WheelAdapter;
import com.lorroren.tiancai.ui.widget.WheelView;

/**
 * Wheel pickers in a dialog that write the picked value into a TextView when confirmed.
 */
public class WheelSelector {

	/**
	 * Picks a time of day and shows it as "HH:mm", for example "07:30". The wheels start at the
	 * time the view already shows, if it holds one.
	 */
	public static void getTime(Activity activity, final TextView textView) {
		final WheelView hourWheel = new WheelView(activity);
		final WheelView minuteWheel = new WheelView(activity);
		final NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23, "%02d");
		final NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59, "%02d");
		hourWheel.setAdapter(hourAdapter);
		hourWheel.setCyclic(true);
		minuteWheel.setAdapter(minuteAdapter);
		minuteWheel.setCyclic(true);
		String shown = textView.getText().toString();
		if (shown.matches("\\d{1,2}:\\d{1,2}")) {
			String[] parts = shown.split(":");
			hourWheel.setCurrentItem(Integer.parseInt(parts[0]));
			minuteWheel.setCurrentItem(Integer.parseInt(parts[1]));
		}
		show(activity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textView.setText(hourAdapter.getValues() + ":" + minuteAdapter.getValues());
			}
		}, hourWheel, minuteWheel);
	}

	/**
	 * Picks one of the alarm modes (R.array.alarm_mode) and shows its label, which is what the
	 * caller matches back to a mode number.
	 */
	public static void getText(Activity activity, final TextView textView) {
		final String[] modes = activity.getResources().getStringArray(R.array.alarm_mode);
		final WheelView wheel = new WheelView(activity);
		wheel.setAdapter(new WheelAdapter() {
			@Override
			public int getItemsCount() {
				return modes.length;
			}

			@Override
			public String getItem(int index) {
				return index >= 0 && index < modes.length ? modes[index] : null;
			}
		});
		for (int i = 0; i < modes.length; i++) {
			if (modes[i].equals(textView.getText().toString())) {
				wheel.setCurrentItem(i);
			}
		}
		show(activity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (modes.length > 0) {
					textView.setText(modes[wheel.getCurrentItem()]);
				}
			}
		}, wheel);
	}

	private static void show(Activity activity, DialogInterface.OnClickListener onConfirm, WheelView... wheels) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER);
		for (WheelView wheel : wheels) {
			wheel.setVisibleItems(5);
			layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		new AlertDialog.Builder(activity)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, onConfirm)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
