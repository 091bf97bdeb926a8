/*
 * Wraps the single SMS string returned when a verification code is requested.
 */
package com.lorroren.tiancai.model;

/**
 * 获取短信验证码-返回码
 * 
 */
public class SmsContent {
	
	private String SMS;

	public String getSMS() {
		return SMS;
	}

	public void setSMS(String sMS) {
		SMS = sMS;
	}

}
