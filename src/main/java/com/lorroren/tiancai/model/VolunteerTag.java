/*
 * Describes one service tag in a list: two name fields, an id and an int iDefaultFlag, each with a
 * plain getter and setter.
 */
package com.lorroren.tiancai.model;

/**
 * 发现-微帮-微助-获取服务标签列表
 * 
 */
public class VolunteerTag {
	
	private String cTraitName;
	private String id;
	/**
	 * Reads 0 when unset; no allowed values are enforced here.
	 */
	private int iDefaultFlag;
	private String cMicroPowerName;

	public String getCTraitName() {
		return cTraitName;
	}

	public void setCTraitName(String cTraitName) {
		this.cTraitName = cTraitName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIDefaultFlag() {
		return iDefaultFlag;
	}

	public void setIDefaultFlag(int iDefaultFlag) {
		this.iDefaultFlag = iDefaultFlag;
	}

	public String getCMicroPowerName() {
		return cMicroPowerName;
	}

	public void setCMicroPowerName(String cMicroPowerName) {
		this.cMicroPowerName = cMicroPowerName;
	}

}
