/*
 * Holds one group member's fields, an online flag and a receive time, each set and read through
 * plain accessors.
 */
package com.lorroren.tiancai.model;

public class GroupMemberListItem {
	private String alarmType;
	private String cAvatar;
	private String cGuardianId;
	private String cNickname;
	private int iRegType;
	/**
	 * iState is a String despite the i prefix, so states are compared as text.
	 */
	private String iState;
	private int isEditable;
	private boolean isOnLine;
	/**
	 * rcvTime starts at Long.MAX_VALUE rather than 0, so an unset time compares greater than any
	 * other long a caller stores.
	 */
	private long rcvTime = Long.MAX_VALUE;

	public String getAlarmType() {
		return alarmType;
	}

	public String getCAvatar() {
		return cAvatar;
	}

	public String getCGuardianId() {
		return cGuardianId;
	}

	public String getCNickname() {
		return cNickname;
	}

	public int getIRegType() {
		return iRegType;
	}

	public String getIState() {
		return iState;
	}

	public int getIsEditable() {
		return isEditable;
	}

	public long getRcvTime() {
		return rcvTime;
	}

	public boolean isOnLine() {
		return isOnLine;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public void setCGuardianId(String cGuardianId) {
		this.cGuardianId = cGuardianId;
	}

	public void setCNickname(String cNickname) {
		this.cNickname = cNickname;
	}

	public void setIRegType(int iRegType) {
		this.iRegType = iRegType;
	}

	public void setIState(String iState) {
		this.iState = iState;
	}

	public void setIsEditable(int isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * The setter is named setOnLine and the getter isOnLine, the pair JavaBeans introspection
	 * recognises as the boolean property onLine.
	 */
	public void setOnLine(boolean isOnLine) {
		this.isOnLine = isOnLine;
	}

	public void setRcvTime(long rcvTime) {
		this.rcvTime = rcvTime;
	}

	

}
