/*
 * Holds an id and a nickname string, both null until set through their plain accessors.
 */
package com.lorroren.tiancai.model;

public class CacheGroupMemberListItem {
	private  String id;
	private  String cNickname;
	public String getCNickname() {
		return cNickname;
	}
	public String getId() {
		return id;
	}
	public void setCNickname(String cNickname) {
		this.cNickname = cNickname;
	}
	public void setId(String id) {
		this.id = id;
	}

}
