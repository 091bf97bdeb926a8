package com.lorroren.tiancai.model;

/**
 * One message category: its id is the message type, num counts its new messages.
 */
public class MsgCategoryItem {
	private String id;
	private String cName;
	private int num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
