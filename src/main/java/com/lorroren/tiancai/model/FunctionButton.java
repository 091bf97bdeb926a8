/*
 * Describes one button through two int ids, a position index and an enabled flag; the textId
 * setter is named setText rather than setTextId.
 */
package com.lorroren.tiancai.model;

public class FunctionButton {
	private int resId;
	private int textId;
	private int index;
	/**
	 * isEnable starts false, so a button stays disabled until setIsEnable(true) is called.
	 */
	private boolean isEnable;
	
	
	public int getIndex() {
		return index;
	}
	public int getResId() {
		return resId;
	}
	public int getTextId() {
		return textId;
	}
	public boolean isEnable() {
		return isEnable;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public void setText(int textId) {
		this.textId = textId;
	}

}
