/*
 * Plain mutable holder for one alarm record with five string fields: messageId, optId, userId,
 * alarmType and info. Each is read and written only through its own getter and setter. Nothing
 * checks the values, and an unset field reads as null.
 */
package com.lorroren.tiancai.model;

public class ALARM_INFO {
	private String messageId;
	private String optId;
	private String userId;
	private String alarmType;
	private String info;
	
	public String getAlarmType() {
		return alarmType;
	}

	public String getInfo() {
		return info;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getOptId() {
		return optId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setOptId(String optId) {
		this.optId = optId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
