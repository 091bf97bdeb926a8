/*
 * Carries the details returned after a help request is answered. It has five fields, each read and
 * overwritten through its own getter and setter, with no checks.
 */
package com.lorroren.tiancai.model;

/**
 * 发现-微帮-需要帮助-等待他人应答-微帮-点击领取帮助-微助应答，添加微助返回的信息
 * 
 */
public class MicroPowerAnswer {
	
	private String easemobId;
	/**
	 * Reads 0 when never set; no range of values is enforced here.
	 */
	private int state;
	private String userId;
	private String cAvatar;
	private String cName;

	public String getEasemobId() {
		return easemobId;
	}

	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The lower-case c in getcAvatar and getcName gives JavaBeans properties named cAvatar and
	 * cName, unlike the CAvatar-style accessors on the other items.
	 */
	public String getcAvatar() {
		return cAvatar;
	}

	public void setcAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

}
