/*
 * Mutable record for one point of a track. It holds an id, a receive time kept as a string, the
 * longitude and latitude as doubles (despite the i prefix), a road text, a string flag, a battery
 * value and a bts count. Each field has a plain accessor, and unset numbers read as 0.
 */
package com.lorroren.tiancai.model;

public class ActiveTrackItem {
	/**
	 * Three single-letter string codes, one named for each positioning source, kept as strings so
	 * they match the string type of cGpsFlag.
	 */
	public final static String BTS="G";
	public final static String GPS="A";
	public final static String WIFI="W";
	private String id;
	private String dRcvTime;
	private double  iLon;
	private double  iLat;
	private String cRoad;//道路
	private String cGpsFlag;
	private int iBattery;
	private int btsNum;
	public int getBtsNum() {
		return btsNum;
	}
	public String getCGpsFlag() {
		return cGpsFlag;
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
	public String getId() {
		return id;
	}
	public void setBtsNum(int btsNum) {
		this.btsNum = btsNum;
	}
	public void setCGpsFlag(String cGpsFlag) {
		this.cGpsFlag = cGpsFlag;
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
	public void setId(String id) {
		this.id = id;
	}

}
