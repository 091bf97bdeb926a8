package com.lorroren.tiancai.model;

/**
 * One day of the week in a repeat choice; tag 1 to 7.
 */
public class Weekday {
	private int tag;
	private String name;
	private boolean isSelected;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
