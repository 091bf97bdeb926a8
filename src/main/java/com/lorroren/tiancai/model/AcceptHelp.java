/*
 * Mutable holder of four strings: userId, cName, cAvatar and easemobId. The accessor names
 * capitalise the field's first letter, so cName goes with getCName and setCName. Every value is
 * stored as given and reads null until set.
 */
package com.lorroren.tiancai.model;

public class AcceptHelp {
	private String userId;
	private String cName;
	private String cAvatar;
	private String easemobId;
	
	public String getCAvatar() {
		return cAvatar;
	}
	public String getCName() {
		return cName;
	}
	public String getEasemobId() {
		return easemobId;
	}
	public String getUserId() {
		return userId;
	}
	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}
	public void setCName(String cName) {
		this.cName = cName;
	}
	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
