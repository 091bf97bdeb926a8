package com.lorroren.tiancai.model;

/**
 * One fence of a device. iAuto 1 marks an automatic (polygon) fence.
 */
public class FenceListItem {
	private String id;
	private String cName;
	private String createTime;
	private String address;
	private int iAuto;
	private int iRadius;
	private double latitude;
	private double longitude;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIAuto() {
		return iAuto;
	}

	public void setIAuto(int iAuto) {
		this.iAuto = iAuto;
	}

	public int getIRadius() {
		return iRadius;
	}

	public void setIRadius(int iRadius) {
		this.iRadius = iRadius;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
