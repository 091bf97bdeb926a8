/*
 * Adds a selected flag, false by default, to every field inherited from GroupListItem.
 */
package com.lorroren.tiancai.model;

public class GroupSelectItem extends GroupListItem {
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
