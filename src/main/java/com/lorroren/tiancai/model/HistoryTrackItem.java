/*
 * Holds one point of a track: a name and avatar, a road text, a receive time as a String, a
 * battery level, a GPS flag and a coordinate pair, each stored unchanged by its setter.
 */
package com.lorroren.tiancai.model;

public class HistoryTrackItem {
	private String cAvatar;
	private String cGpsFlag;
	private String cName;
	private String cRoad;
	/**
	 * dRcvTime is a String, so ordering points by time depends on parsing it or on a text format
	 * that sorts in time order.
	 */
	private String dRcvTime;
	/**
	 * iBattery has no range check, and any int is accepted.
	 */
	private int iBattery;
	/**
	 * Latitude and longitude are doubles that default to 0.0, so an unset point cannot be told
	 * apart from one actually at that coordinate.
	 */
	private double iLat;
	private double iLon;
	private int iRegType;
	private String id;

	public String getCAvatar() {
		return cAvatar;
	}

	public String getCGpsFlag() {
		return cGpsFlag;
	}

	public String getCName() {
		return cName;
	}

	public String getCRoad() {
		return cRoad;
	}

	public String getDRcvTime() {
		return dRcvTime;
	}

	public int getIBattery() {
		return iBattery;
	}

	public double getILat() {
		return iLat;
	}

	public double getILon() {
		return iLon;
	}

	public int getIRegType() {
		return iRegType;
	}

	public String getId() {
		return id;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public void setCGpsFlag(String cGpsFlag) {
		this.cGpsFlag = cGpsFlag;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCRoad(String cRoad) {
		this.cRoad = cRoad;
	}

	public void setDRcvTime(String dRcvTime) {
		this.dRcvTime = dRcvTime;
	}

	public void setIBattery(int iBattery) {
		this.iBattery = iBattery;
	}

	public void setILat(double iLat) {
		this.iLat = iLat;
	}

	public void setILon(double iLon) {
		this.iLon = iLon;
	}

	public void setIRegType(int iRegType) {
		this.iRegType = iRegType;
	}

	public void setId(String id) {
		this.id = id;
	}

}
