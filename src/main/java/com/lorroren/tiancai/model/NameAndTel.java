/*
 * Pairs a name with a telephone number for the request's initiator. Both are Strings kept exactly
 * as set, so a number keeps any spaces or leading zeros.
 */
package com.lorroren.tiancai.model;

/**
 * 发现-微帮-求助信息-支援车辆-向发起者提供姓名和电话
 * 
 */
public class NameAndTel {
	
	private String cName;
	private String cTel;

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getCTel() {
		return cTel;
	}

	public void setCTel(String cTel) {
		this.cTel = cTel;
	}

}
