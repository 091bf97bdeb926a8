/*
 * Represents one product in a store list. Its seven fields are set and read through paired
 * accessors, with no logic between them.
 */
package com.lorroren.tiancai.model;

/**
 * 设置-终端商城-商品列表
 *
 */
public class ProductListItem {
	
	private String cName;
	private String cOutUrl;
	private String cSkuId;
	private String cUrl;
	/**
	 * This is the only int field; it reads 0 when unset.
	 */
	private int iOptType;
	/**
	 * iPrice and iPriceOrg are Strings despite the i prefix, so comparing them as text orders them
	 * wrongly: "9" sorts after "10" because '9' is greater than '1'. Parse them to numbers before
	 * comparing or doing arithmetic.
	 */
	private String iPrice;
	private String iPriceOrg;
	public String getCName() {
		return cName;
	}
	public void setCName(String cName) {
		this.cName = cName;
	}
	public String getCOutUrl() {
		return cOutUrl;
	}
	public void setCOutUrl(String cOutUrl) {
		this.cOutUrl = cOutUrl;
	}
	public String getCSkuId() {
		return cSkuId;
	}
	public void setCSkuId(String cSkuId) {
		this.cSkuId = cSkuId;
	}
	public String getCUrl() {
		return cUrl;
	}
	public void setCUrl(String cUrl) {
		this.cUrl = cUrl;
	}
	public int getIOptType() {
		return iOptType;
	}
	public void setIOptType(int iOptType) {
		this.iOptType = iOptType;
	}
	public String getIPrice() {
		return iPrice;
	}
	public void setIPrice(String iPrice) {
		this.iPrice = iPrice;
	}
	public String getIPriceOrg() {
		return iPriceOrg;
	}
	public void setIPriceOrg(String iPriceOrg) {
		this.iPriceOrg = iPriceOrg;
	}

	

}
