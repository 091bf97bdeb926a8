package com.lorroren.tiancai.model;

/**
 * Reply of a recharge order: the signed order string handed to the pay SDK.
 */
public class PayInfo {
	private String payInfo;

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}
}
