/*
 * Holds nine fields of a login result: an id, a name, a phone number, an avatar, the cAk string,
 * an interval and three flags. Each getter returns what its setter stored.
 */
package com.lorroren.tiancai.model;

public class LoginResponse {
	private String cAk;
	private String cAvatar;
	private String cName;
	private String cTel;
	/**
	 * hasFinished and isSuper are Strings while isRegister is an int, so the three flags have to
	 * be compared in different ways.
	 */
	private String hasFinished;
	/**
	 * iInterval defaults to 0 when not set.
	 */
	private int iInterval;
	private String id;
	private int isRegister;
	private String isSuper;

	public String getCAk() {
		return cAk;
	}

	public String getCAvatar() {
		return cAvatar;
	}

	public String getCName() {
		return cName;
	}

	public String getCTel() {
		return cTel;
	}

	public String getHasFinished() {
		return hasFinished;
	}

	public int getIInterval() {
		return iInterval;
	}

	public String getId() {
		return id;
	}

	public int getIsRegister() {
		return isRegister;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setCAk(String cAk) {
		this.cAk = cAk;
	}

	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public void setCTel(String cTel) {
		this.cTel = cTel;
	}

	public void setHasFinished(String hasFinished) {
		this.hasFinished = hasFinished;
	}

	public void setIInterval(int iInterval) {
		this.iInterval = iInterval;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRegister(int isRegister) {
		this.isRegister = isRegister;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}

}
