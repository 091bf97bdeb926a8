/*
 * Stores one do-not-disturb period: begin time, end time and weekday as Strings, plus an int state
 * and an id, each read and written through plain accessors. Nothing here checks that the begin
 * time comes before the end time or that the strings follow a fixed format.
 */
package com.lorroren.tiancai.model;

/**
 * 设置-消息通知设置-免打扰时间
 * 
 */
public class SilenceTime {
	
	private String id;
	/**
	 * Reads 0 when unset.
	 */
	private int iState;
	private String cEndTime;
	private String cBeginTime;
	private String cWeek;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getIState() {
		return iState;
	}
	public void setIState(int iState) {
		this.iState = iState;
	}
	public String getCEndTime() {
		return cEndTime;
	}
	public void setCEndTime(String cEndTime) {
		this.cEndTime = cEndTime;
	}
	public String getCBeginTime() {
		return cBeginTime;
	}
	public void setCBeginTime(String cBeginTime) {
		this.cBeginTime = cBeginTime;
	}
	public String getCWeek() {
		return cWeek;
	}
	public void setCWeek(String cWeek) {
		this.cWeek = cWeek;
	}
	

}
