/*
 * Plain holder for one friend entry's fields, each exposed through a getter and setter pair that
 * stores the argument unchanged.
 */
package com.lorroren.tiancai.model;

public class FriendListItem {
	private String alarmType;
	private String cAvatar;
	private String cFriendId;
	private String cName;
	private String cNickname;
	private int iRegType;
	/**
	 * isAdd is an int rather than a boolean, so its meaning rests on numeric codes chosen by
	 * callers, and a fresh item holds 0.
	 */
	private int isAdd;
	/**
	 * simValid and alarmType are Strings, so any flag values they carry are compared as text, and
	 * both start as null.
	 */
	private String simValid;

	public String getAlarmType() {
		return alarmType;
	}

	public String getCAvatar() {
		return cAvatar;
	}

	public String getCFriendId() {
		return cFriendId;
	}

	public String getCName() {
		return cName;
	}

	public String getCNickname() {
		return cNickname;
	}

	public int getIRegType() {
		return iRegType;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public String getSimValid() {
		return simValid;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public void setCFriendId(String cFriendId) {
		this.cFriendId = cFriendId;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCNickname(String cNickname) {
		this.cNickname = cNickname;
	}

	public void setIRegType(int iRegType) {
		this.iRegType = iRegType;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}

	public void setSimValid(String simValid) {
		this.simValid = simValid;
	}

}
