/*
 * Describes one entry of a vehicle track list. It holds position as the doubles iLat and iLon,
 * timing as Strings, battery as an int, and also road, GPS flag, angle and a boolean isLocation.
 * Each field has a getter and setter, and nothing is computed between them, so start, end and
 * elapsed times are never checked against each other.
 */
package com.lorroren.tiancai.model;

/**
 * 车辆管理-查看轨迹-轨迹列表
 * 
 */
public class TrackListItem {
	
	private String id;
	private String cGpsFlag;
	/**
	 * These are doubles despite the i prefix. An unset object reports 0.0 for both, which is a
	 * real coordinate, so callers cannot tell a missing position from zero by value alone.
	 */
	private double iLat;
	private double iLon;
	private String elapsed;
	private String endTime;
	private String startTime;
	private int iBattery;
	private String cRoad;
	private String dRcvTime;
	/**
	 * The angle is kept as a String and must be parsed before it is used as a number.
	 */
	private String angle;
	private boolean isLocation;

	public String getAngle() {
		return angle;
	}


	public void setAngle(String angle) {
		this.angle = angle;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getCGpsFlag() {
		return cGpsFlag;
	}


	public void setCGpsFlag(String cGpsFlag) {
		this.cGpsFlag = cGpsFlag;
	}
	
	public double getILat() {
		return iLat;
	}


	public void setILat(double iLat) {
		this.iLat = iLat;
	}


	public double getILon() {
		return iLon;
	}


	public void setILon(double iLon) {
		this.iLon = iLon;
	}


	public String getElapsed() {
		return elapsed;
	}


	public void setElapsed(String elapsed) {
		this.elapsed = elapsed;
	}


	public String getEndTime() {
		return endTime;
	}


	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public String getStartTime() {
		return startTime;
	}


	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	public int getIBattery() {
		return iBattery;
	}


	public void setIBattery(int iBattery) {
		this.iBattery = iBattery;
	}
	
	public String getCRoad() {
		return cRoad;
	}


	public void setCRoad(String cRoad) {
		this.cRoad = cRoad;
	}

	public String getDRcvTime() {
		return dRcvTime;
	}


	public void setDRcvTime(String dRcvTime) {
		this.dRcvTime = dRcvTime;
	}


	/**
	 * Together, isLocation and setLocation form a JavaBeans boolean property named location, not
	 * isLocation.
	 */
	public boolean isLocation() {
		return isLocation;
	}


	public void setLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}


	
	

}
