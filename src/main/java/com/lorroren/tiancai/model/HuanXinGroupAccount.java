/*
 * Pairs an id with an easemobGroupId. Both are Strings that start null and are stored unchanged by
 * their setters.
 */
package com.lorroren.tiancai.model;

public class HuanXinGroupAccount {
	private String easemobGroupId;
	private String id;

	public String getEasemobGroupId() {
		return easemobGroupId;
	}

	public String getId() {
		return id;
	}

	public void setEasemobGroupId(String easemobGroupId) {
		this.easemobGroupId = easemobGroupId;
	}

	public void setId(String id) {
		this.id = id;
	}

}
