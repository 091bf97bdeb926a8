package com.lorroren.tiancai.ui.widget;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
