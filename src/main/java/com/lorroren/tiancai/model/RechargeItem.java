package com.lorroren.tiancai.model;

/**
 * Holds one selectable recharge entry: six data fields plus an isChecked selection flag, each with
 * a getter and setter and nothing computed between them.
 */
public class RechargeItem {
	
	private String id;
	private String cName;
	/**
	 * iOff is a float while iPrice is an int, so any product of the two is a float. For example,
	 * 100 * 0.9f gives 90.0, so round or cast explicitly where an int result is needed.
	 */
	private float iOff;
	private String cUrl;
	private int iPrice;
	private int iSkuCount;
	/**
	 * Defaults to false, so a new item starts unselected until setIsChecked(true) is called.
	 */
	private boolean isChecked;
	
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
	
	public float getIOff() {
		return iOff;
	}
	public void setIOff(float iOff) {
		this.iOff = iOff;
	}
	public String getCUrl() {
		return cUrl;
	}
	public void setCUrl(String cUrl) {
		this.cUrl = cUrl;
	}
	public int getIPrice() {
		return iPrice;
	}
	public void setIPrice(int iPrice) {
		this.iPrice = iPrice;
	}
	public int getISkuCount() {
		return iSkuCount;
	}
	public void setISkuCount(int iSkuCount) {
		this.iSkuCount = iSkuCount;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	

}
