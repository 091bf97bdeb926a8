package com.lorroren.tiancai.ui.widget;

/**
 * Whole numbers from minValue to maxValue, each formatted with format ("%02d" shows 5 as "05").
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	/**
	 * Index of the item the wheel holding this adapter has selected.
	 */
	int selected;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	/**
	 * The selected value as shown, for example "1990" or "05".
	 */
	public String getValues() {
		return getItem(selected);
	}
}
