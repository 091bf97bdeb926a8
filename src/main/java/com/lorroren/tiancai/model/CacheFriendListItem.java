/*
 * Mutable friend-list entry holding a friend id, a nickname and an int relationship code that
 * reads 0 until set. The accessors store values as given, with no checks.
 */
package com.lorroren.tiancai.model;

public class CacheFriendListItem {
	private  String cFriendId;
	private  String cNickname;
	private  int iRelationShip;
	public String getCFriendId() {
		return cFriendId;
	}
	public String getCNickname() {
		return cNickname;
	}
	public int getIRelationShip() {
		return iRelationShip;
	}
	public void setCFriendId(String cFriendId) {
		this.cFriendId = cFriendId;
	}
	public void setCNickname(String cNickname) {
		this.cNickname = cNickname;
	}
	public void setIRelationShip(int iRelationShip) {
		this.iRelationShip = iRelationShip;
	}

}
