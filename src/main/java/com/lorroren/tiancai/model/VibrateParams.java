/*
 * Stores an int duration and an on/off flag for message alerts. The flag's getter is named
 * getChecked rather than isChecked, and the two fields default to 0 and false.
 */
package com.lorroren.tiancai.model;

/**
 * app消息提醒
 *
 */
public class VibrateParams {
	
	private int iDuration;
	private boolean checked;
	
	public int getIDuration() {
		return iDuration;
	}
	public void setIDuration(int iDuration) {
		this.iDuration = iDuration;
	}
	public boolean getChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	

}
