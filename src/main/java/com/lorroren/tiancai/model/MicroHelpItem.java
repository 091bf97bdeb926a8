/*
 * Holds one entry of a helper's list of help given, as a plain mutable record. Each private field
 * has one getter and one setter that read or overwrite it with no checks or conversion. Unset
 * String fields stay null and the int field stays 0, so callers reading a partly filled item must
 * allow for both.
 */
package com.lorroren.tiancai.model;

/**
 * 发现-微助-志愿者详情-提供帮助列表
 *
 */
public class MicroHelpItem {
	
	private String cAvatar;
	private String cHelpContent;
	private String id;
	private String cName;
	private String cTraitName;
	/**
	 * This is the only numeric field; every other field, helpTime included, is a String and is not
	 * parsed here.
	 */
	private int iHelpContentType;
	private String helpTime;
	private String appraisalState;

	public String getAppraisalState() {
		return appraisalState;
	}

	public void setAppraisalState(String appraisalState) {
		this.appraisalState = appraisalState;
	}

	/**
	 * Under JavaBeans naming these accessors describe a property called CAvatar, with a capital C,
	 * because the first two letters of the name after get are both upper case.
	 */
	public String getCAvatar() {
		return cAvatar;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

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

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getCTraitName() {
		return cTraitName;
	}

	public void setCTraitName(String cTraitName) {
		this.cTraitName = cTraitName;
	}

	public int getIHelpContentType() {
		return iHelpContentType;
	}

	public void setIHelpContentType(int iHelpContentType) {
		this.iHelpContentType = iHelpContentType;
	}

	public String getHelpTime() {
		return helpTime;
	}

	public void setHelpTime(String helpTime) {
		this.helpTime = helpTime;
	}

}
