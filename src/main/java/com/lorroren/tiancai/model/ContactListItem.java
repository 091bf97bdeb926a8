/*
 * Holds one contact's fields as plain mutable properties, each stored and returned by its getter
 * and setter pair with no checks or derived values. The STATE_ constants name the integer codes
 * used for the state field.
 */
package com.lorroren.tiancai.model;

public class ContactListItem {
	/**
	 * The five state codes cover 1 to 5 but are declared out of numeric order, so code comparing
	 * state should use these names rather than literal numbers.
	 */
	public static final int STATE_IDLE = 3;
	public static final int STATE_FRIEND = 1;
	public static final int STATE_REGISTED = 2;
	public static final int STATE_WAIT_CONFIRM = 5;
	public static final int STATE_INVITED = 4;
	private String cAvatar;
	private String cName;
	private String cTel;
	private int iRegType;
	private String id;
	private String pinyinName;
	/**
	 * setState accepts any int, and a new instance starts at 0, which matches none of the
	 * constants.
	 */
	private int state;//1=friend, 2=registered, 3=idle, 4=invited, 5=wait confirm
	private String contactName;

	public String getCAvatar() {
		return cAvatar;
	}

	public String getCName() {
		return cName;
	}

	public String getCTel() {
		return cTel;
	}

	public String getContactName() {
		return contactName;
	}

	public int getIRegType() {
		return iRegType;
	}

	public String getId() {
		return id;
	}

	public String getPinyinName() {
		return pinyinName;
	}

	public int getState() {
		return state;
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

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setIRegType(int iRegType) {
		this.iRegType = iRegType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}

	public void setState(int state) {
		this.state = state;
	}

}
