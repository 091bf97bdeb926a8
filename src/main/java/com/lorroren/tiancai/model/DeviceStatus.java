/*
 * Carries an int interval and a GPS flag held as a String, both settable freely with no
 * validation.
 */
package com.lorroren.tiancai.model;

public class DeviceStatus {
	private int interval;
	private String isGPS;
	
	public int getInterval() {
		return interval;
	}
	public String getIsGPS() {
		return isGPS;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public void setIsGPS(String isGPS) {
		this.isGPS = isGPS;
	}

}
