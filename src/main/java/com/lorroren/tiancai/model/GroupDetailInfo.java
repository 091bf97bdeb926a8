/*
 * Collects one group's detail fields: text ids and names, two counts, an end time held as a
 * String, a latitude and longitude pair as doubles, and three int codes. Every setter stores its
 * argument unchanged. Several setters take a parameter named differently from the field and assign
 * it without this.
 */
package com.lorroren.tiancai.model;

public class GroupDetailInfo {
	private String cDescription;
	private String cGuardianId;
	private int commentNum;
	/**
	 * dEndTime is kept as a String, so no parsing or time-zone handling happens here.
	 */
	private String dEndTime;
	private String groupName;
	/**
	 * iLat and iLon are doubles despite the i prefix, so fractional coordinates are kept, and both
	 * start at 0.0 until set.
	 */
	private double iLat;
	private double iLon;
	private int iType;
	private String id;
	private int memberNum;
	private String targetName;
	/**
	 * rescueType and numCode start at 0. Their accessor pairs sit after the others but behave the
	 * same way.
	 */
	private int rescueType;
	private int numCode;

	public String getCDescription() {
		return cDescription;
	}

	public String getCGuardianId() {
		return cGuardianId;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getDEndTime() {
		return dEndTime;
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

	public int getIType() {
		return iType;
	}

	public String getId() {
		return id;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setCDescription(String description) {
		cDescription = description;
	}

	public void setCGuardianId(String id) {
		cGuardianId = id;
	}

	public void setCommentNum(int num) {
		commentNum = num;
	}

	public void setDEndTime(String time) {
		dEndTime = time;
	}

	public void setGroupName(String name) {
		groupName = name;
	}

	public void setILat(double iLat) {
		this.iLat = iLat;
	}

	public void setILon(double iLon) {
		this.iLon = iLon;
	}

	public void setIType(int iType) {
		this.iType = iType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMemberNum(int num) {
		memberNum = num;
	}

	public void setTargetName(String name) {
		targetName = name;
	}

	public int getRescueType() {
		return rescueType;
	}

	public void setRescueType(int rescueType) {
		this.rescueType = rescueType;
	}

	public int getNumCode() {
		return numCode;
	}

	public void setNumCode(int numCode) {
		this.numCode = numCode;
	}
}
