/*
 * Dialog of numeric wheels for picking year, month, day, hour, minute and second, which reports
 * the choice to a PriorityListener. onCreate picks one of two layouts, sizes the wheel row, then
 * fills each wheel's adapter and positions it from the constructor values or from today's date.
 * Changes to year or month call updateDays, which rebuilds the day wheel to fit that month's
 * length. OK hands each adapter's getValues() result to the listener and closes the dialog; Cancel
 * only closes it.
 */
package com.lorroren.tiancai.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.ui.widget.NumericWheelAdapter;
import com.lorroren.tiancai.ui.widget.OnWheelChangedListener;
import com.lorroren.tiancai.ui.widget.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BirthDateDialog extends Dialog implements View.OnClickListener {
	private static int themeResId = R.style.date_time_dialog;
	private LinearLayout wheelLayout;
	private TextView titleView;
	/**
	 * While true, year and month changes leave the day wheel as it is.
	 */
	boolean suppressUpdate = false;
	private Context context = null;
	private PriorityListener listener;
	public Button firstButton = null;
	public Button secondButton = null;
	// 获得年月日小时分钟
	private NumericWheelAdapter yearAdapter = null;
	private NumericWheelAdapter monthAdapter = null;
	private NumericWheelAdapter dayAdapter = null;
	private NumericWheelAdapter hourAdapter = null;
	private NumericWheelAdapter minuteAdapter = null;
	private NumericWheelAdapter secondAdapter = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	/**
	 * 1 selects dialog_birthdate. Any other value, including the 0 left by the two shorter
	 * constructors, selects dialog_birthdatetime.
	 */
	private int layoutType;
	WheelView monthWheel = null;
	WheelView yearWheel = null;
	WheelView dayWheel = null;
	private WheelView hourWheel = null;
	private WheelView minuteWheel = null;
	private WheelView secondWheel = null;
	private String title;
	private int width;
	private int height;

	public interface PriorityListener {
		public void refreshPriorityUI(String year,String month,String days,String hour,String minute);
	}

	public BirthDateDialog(Context context, String title) {
		super(context, themeResId);
		this.context = context;
		this.title = title;
	}

	public BirthDateDialog(Context context, PriorityListener listener) {
		super(context, themeResId);
		this.context = context;
		this.listener = listener;
	}

	public BirthDateDialog(Context context, PriorityListener listener, int year, int month, int day, int hour, int minute, int second,
			int width, int height, String title,int layoutType) {
		super(context, themeResId);
		this.context = context;
		this.listener = listener;
		this.year = year;
		this.month = month;
		this.day = day;
		this.width = width;
		this.title = title;
		this.hour = hour;
		this.minute = minute;
		this.height = height;
		this.second = second;
		this.layoutType=layoutType;
	}

	final void updateDays(WheelView year, WheelView month, WheelView day) {
		String[] dateBigMonth = { "1", "3", "5", "7", "8", "10", "12" };
		String[] dateSmallMonth = { "4", "6", "9", "11" };
		List<String> bigList = Arrays.asList(dateBigMonth);
		List<String> smallList = Arrays.asList(dateSmallMonth);
		// Wheel indexes are offsets from each adapter's first value: year index 100 is 2000, and
		// month index 1 is February.
		int cYear = year.getCurrentItem() + 1900;
		// Only February falls outside both lists, and it uses the Gregorian leap rule: 2000 and
		// 2024 get 29 days, while 1900 and 2023 get 28.
		if (bigList.contains(String.valueOf(month.getCurrentItem() + 1))) {
			dayAdapter = new NumericWheelAdapter(1, 31, "%02d");
		} else if (smallList.contains(String.valueOf(month.getCurrentItem() + 1))) {
			dayAdapter = new NumericWheelAdapter(1, 30, "%02d");
		} else {
			// 闰年
			if (((cYear % 4 == 0) && !(cYear % 100 == 0)) || (cYear % 400 == 0))
				dayAdapter = new NumericWheelAdapter(1, 29, "%02d");
			else
				dayAdapter = new NumericWheelAdapter(1, 28, "%02d");
		}
		dayWheel.setAdapter(dayAdapter);
		// Positions the wheel on the stored day field, not on the wheel's previous pick, so every
		// year or month change returns to the day first given.
		dayWheel.setCurrentItem(this.day - 1);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// The second wheel's adapter is not passed, so the listener receives year through
			// minute only.
			listener.refreshPriorityUI(yearAdapter.getValues(), monthAdapter.getValues(), dayAdapter.getValues(), hourAdapter.getValues(),
					minuteAdapter.getValues());
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(layoutType==1){
			setContentView(R.layout.dialog_birthdate);
		}else{
			setContentView(R.layout.dialog_birthdatetime);
		}
		okButton = (Button) this.findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) this.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		wheelLayout = (LinearLayout) findViewById(R.id.date_wv_layout);
		// The wheel row takes the given width and a third of the height plus 10; for example, a
		// height of 900 gives 310 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, (height / 3) + 10);
		wheelLayout.setLayoutParams(lp);
		titleView = (TextView) findViewById(R.id.dialog_title);
		titleView.setText(title);

		yearWheel = (WheelView) findViewById(R.id.year);
		monthWheel = (WheelView) findViewById(R.id.month);
		dayWheel = (WheelView) findViewById(R.id.day);
		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.minute);
		secondWheel = (WheelView)findViewById(R.id.second);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!suppressUpdate) {
					updateDays(yearWheel, monthWheel, dayWheel);
				}
			}
		};

		// Only month and year changes rebuild the days; changes to day, hour, minute and second
		// need no rebuild.
		monthWheel.addChangingListener(listener);
		yearWheel.addChangingListener(listener);
		Calendar calendar = Calendar.getInstance();
		// A missing year or month falls back to today's date and also replaces day. Calendar.MONTH
		// counts from zero, hence the +1.
		if (year == 0 || month == 0) {
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
		yearAdapter = new NumericWheelAdapter(1900, 2100);
		yearWheel.setAdapter(yearAdapter);
		// The year range starts at 1900, so 1990, for example, sits at index 90.
		yearWheel.setCurrentItem(year - 1900);
		yearWheel.setVisibleItems(5);
		// 设置月
		monthAdapter = new NumericWheelAdapter(1, 12, "%02d");
		monthWheel.setAdapter(monthAdapter);
		// The month index is the month minus 1. Both year and month must be positioned before the
		// updateDays call below, because it reads both wheels to choose between 28 and 31 days.
		monthWheel.setCurrentItem(month - 1);
		monthWheel.setCyclic(false);
		monthWheel.setVisibleItems(5);
		// 设置天
		updateDays(yearWheel, monthWheel, dayWheel);
		dayWheel.setCyclic(false);
		dayWheel.setVisibleItems(5);
		// 设置小时
		hourAdapter = new NumericWheelAdapter(0, 23, "%02d");
		hourWheel.setAdapter(hourAdapter);
		// Hour, minute and second ranges start at 0, so each stored value is also its own index.
		hourWheel.setCurrentItem(hour);
		hourWheel.setCyclic(false);
		hourWheel.setVisibleItems(5);
		// 设置分钟
		minuteAdapter = new NumericWheelAdapter(0, 59, "%02d");
		minuteWheel.setAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minute);
		minuteWheel.setCyclic(false);
		minuteWheel.setVisibleItems(5);
		
		secondAdapter= new NumericWheelAdapter(0, 59, "%02d");
		secondWheel.setAdapter(secondAdapter);
		secondWheel.setCurrentItem(second);
		secondWheel.setCyclic(false);
		secondWheel.setVisibleItems(5);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
