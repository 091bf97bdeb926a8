/*
 * Holds the fields of one help record: creator and recipient fields, content and a content type
 * code, a voice time, a score, comment and complaint text, and two state strings. Each field has a
 * getter and setter that pass the value through unchanged, and no link between fields is enforced.
 */
package com.lorroren.tiancai.model;

public class HelpDetail {
	/**
	 * appraisalState and state are both free Strings with no shared constants, so their values are
	 * compared as text.
	 */
	private String appraisalState;
	private String cAvatar;
	private String cComment;
	private String cComplaint;
	private String cHelpContent;
	private String cName;
	private String cRecipient;
	private String cTraitId;
	private String cTraitName;
	private String helpTime;
	/**
	 * iCreater is a String, not a number, despite its prefix.
	 */
	private String iCreater;
	/**
	 * iHelpContentType is an int code and cHelpContent is a String, and nothing here checks that
	 * the two agree.
	 */
	private int iHelpContentType;
	/**
	 * iScore defaults to 0, which cannot be told apart from a score explicitly set to 0.
	 */
	private int iScore;
	/**
	 * iVoiceTime is stored as a String despite the i prefix, so any arithmetic on it needs a parse
	 * that fails on null or non-numeric text.
	 */
	private String iVoiceTime;
	private String id;
	private String state;
	private String userId;

	public String getAppraisalState() {
		return appraisalState;
	}

	public String getCAvatar() {
		return cAvatar;
	}

	public String getCComment() {
		return cComment;
	}

	public String getCComplaint() {
		return cComplaint;
	}

	public String getCHelpContent() {
		return cHelpContent;
	}

	public String getCName() {
		return cName;
	}

	public String getCRecipient() {
		return cRecipient;
	}

	public String getCTraitId() {
		return cTraitId;
	}

	public String getCTraitName() {
		return cTraitName;
	}

	public String getHelpTime() {
		return helpTime;
	}

	public String getICreater() {
		return iCreater;
	}

	public int getIHelpContentType() {
		return iHelpContentType;
	}

	public int getIScore() {
		return iScore;
	}

	public String getIVoiceTime() {
		return iVoiceTime;
	}

	public String getId() {
		return id;
	}

	public String getState() {
		return state;
	}

	public String getUserId() {
		return userId;
	}

	public void setAppraisalState(String appraisalState) {
		this.appraisalState = appraisalState;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public void setCComment(String cComment) {
		this.cComment = cComment;
	}

	public void setCComplaint(String cComplaint) {
		this.cComplaint = cComplaint;
	}

	public void setCHelpContent(String cHelpContent) {
		this.cHelpContent = cHelpContent;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCRecipient(String cRecipient) {
		this.cRecipient = cRecipient;
	}

	public void setCTraitId(String cTraitId) {
		this.cTraitId = cTraitId;
	}

	public void setCTraitName(String cTraitName) {
		this.cTraitName = cTraitName;
	}

	public void setHelpTime(String helpTime) {
		this.helpTime = helpTime;
	}

	public void setICreater(String iCreater) {
		this.iCreater = iCreater;
	}

	public void setIHelpContentType(int iHelpContentType) {
		this.iHelpContentType = iHelpContentType;
	}

	public void setIScore(int iScore) {
		this.iScore = iScore;
	}

	public void setIVoiceTime(String iVoiceTime) {
		this.iVoiceTime = iVoiceTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
