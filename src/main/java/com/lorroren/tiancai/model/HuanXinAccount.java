/*
 * Pairs an id with the easemobId and easemobPwd strings, all of which are stored and returned
 * exactly as given.
 */
package com.lorroren.tiancai.model;

public class HuanXinAccount {
	private String easemobId;
	/**
	 * The password is held as a plain String and returned unchanged by its getter.
	 */
	private String easemobPwd;
	private String id;

	public String getEasemobId() {
		return easemobId;
	}

	public String getEasemobPwd() {
		return easemobPwd;
	}

	public String getId() {
		return id;
	}

	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}

	public void setEasemobPwd(String easemobPwd) {
		this.easemobPwd = easemobPwd;
	}

	public void setId(String id) {
		this.id = id;
	}

}
