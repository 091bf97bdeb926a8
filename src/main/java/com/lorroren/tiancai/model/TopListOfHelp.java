/*
 * Holds one ranking entry; all five fields are Strings with plain getters and setters.
 */
package com.lorroren.tiancai.model;

/**
 * 发现-微帮-需要帮助-排行榜
 * 
 */
public class TopListOfHelp {

	private String cAvatar;
	private String cName;
	/**
	 * helpTimes and top are Strings, so sorting them as text puts "10" before "9"; parse them
	 * before ordering numerically.
	 */
	private String helpTimes;
	/**
	 * This flag is a String, not a boolean, so it must be compared by value with equals.
	 */
	private String isMeFlag;
	private String top;

	public String getCAvatar() {
		return cAvatar;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getHelpTimes() {
		return helpTimes;
	}

	public void setHelpTimes(String helpTimes) {
		this.helpTimes = helpTimes;
	}

	public String getIsMeFlag() {
		return isMeFlag;
	}

	public void setIsMeFlag(String isMeFlag) {
		this.isMeFlag = isMeFlag;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

}
