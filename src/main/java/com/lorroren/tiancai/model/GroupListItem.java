/*
 * Holds one entry of a group list: ids, names, an address, a coordinate pair and several int
 * codes, each with a getter and setter that store values unchanged. GroupSelectItem extends this
 * class to add a selection flag, so any field added here also appears on selectable items.
 */
package com.lorroren.tiancai.model;

public class GroupListItem {
	private String cGuardianId;
	private String cTargetAddress;
	private String groupName;
	/**
	 * The coordinates are doubles despite the i prefix, and they default to 0.0 until set.
	 */
	private double iLat;
	private double iLon;
	private int iRescueType;
	private int iType;
	private String id;
	/**
	 * isMine is an int, not a boolean, so callers compare it against numeric codes, and a new item
	 * holds 0.
	 */
	private int isMine;
	private String memberName;
	/**
	 * memberNum is a separately stored count, and nothing here keeps it in step with memberName.
	 */
	private int memberNum;
	private String targetName;

	public String getCGuardianId() {
		return cGuardianId;
	}

	public String getCTargetAddress() {
		return cTargetAddress;
	}

	public String getGroupName() {
		return groupName;
	}

	public double getILat() {
		return iLat;
	}

	public double getILon() {
		return iLon;
	}

	public int getIRescueType() {
		return iRescueType;
	}

	public int getIType() {
		return iType;
	}

	public String getId() {
		return id;
	}

	public int getIsMine() {
		return isMine;
	}

	public String getMemberName() {
		return memberName;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setCGuardianId(String cGuardianId) {
		this.cGuardianId = cGuardianId;
	}

	public void setCTargetAddress(String cTargetAddress) {
		this.cTargetAddress = cTargetAddress;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setILat(double iLat) {
		this.iLat = iLat;
	}

	public void setILon(double iLon) {
		this.iLon = iLon;
	}

	public void setIRescueType(int iRescueType) {
		this.iRescueType = iRescueType;
	}

	public void setIType(int iType) {
		this.iType = iType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsMine(int isMine) {
		this.isMine = isMine;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

}
