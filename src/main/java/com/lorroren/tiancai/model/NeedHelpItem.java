/*
 * Describes one open help request as a mutable holder of five fields, each with a getter and
 * setter and no validation.
 */
package com.lorroren.tiancai.model;

/**
 * 发现-微帮-需要帮助
 * 
 */
public class NeedHelpItem {
	
	private String cHelpContent;
	private String id;
	/**
	 * Reads 0 when not set.
	 */
	private int iHelpContentType;
	/**
	 * Despite its i prefix this is a String, unlike iHelpContentType, so it keeps whatever text
	 * form it was given and must be parsed before any arithmetic.
	 */
	private String iVoiceTime;
	private String userId;

	public String getCHelpContent() {
		return cHelpContent;
	}

	public void setCHelpContent(String cHelpContent) {
		this.cHelpContent = cHelpContent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIHelpContentType() {
		return iHelpContentType;
	}

	public void setIHelpContentType(int iHelpContentType) {
		this.iHelpContentType = iHelpContentType;
	}

	public String getIVoiceTime() {
		return iVoiceTime;
	}

	public void setIVoiceTime(String iVoiceTime) {
		this.iVoiceTime = iVoiceTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
