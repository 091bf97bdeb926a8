/*
 * Mutable holder of an id, two int fields (iState and iMode) and two string fields (cTime and
 * cWeek). Unset ints read as 0 and unset strings as null. No accessor checks its input.
 */
package com.lorroren.tiancai.model;

public class AlarmTime {
	private String id;
	private  int iState;
	private  int  iMode;
	private String cTime;
	private String cWeek;
	public String getCTime() {
		return cTime;
	}
	public String getCWeek() {
		return cWeek;
	}
	public int getIMode() {
		return iMode;
	}
	public int getIState() {
		return iState;
	}
	public String getId() {
		return id;
	}
	public void setCTime(String cTime) {
		this.cTime = cTime;
	}
	public void setCWeek(String cWeek) {
		this.cWeek = cWeek;
	}
	public void setIMode(int iMode) {
		this.iMode = iMode;
	}
	public void setIState(int iState) {
		this.iState = iState;
	}
	public void setId(String id) {
		this.id = id;
	}

}
