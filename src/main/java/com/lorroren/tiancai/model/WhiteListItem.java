/*
 * Holds one whitelist phone number, stored exactly as given, and an isEditing flag that stays
 * false until setIsEditing(true) is called.
 */
package com.lorroren.tiancai.model;

/**
 * 我-vip监护-绑定信息-白名单列表
 * 
 */
public class WhiteListItem {
	
	private String cTel;
	private boolean isEditing;
	
	public String getCTel() {
		return cTel;
	}

	public void setCTel(String cTel) {
		this.cTel = cTel;
	}

	public boolean isEditing() {
		return isEditing;
	}

	public void setIsEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}
	
	

}
