/*
 * Holds one message entry: ids, a title, content, an operation id, title and type, a creation time
 * and a read state, all Strings stored unchanged.
 */
package com.lorroren.tiancai.model;

public class MessageListItem {
	/**
	 * applyId and cOptId are separate ids, and no link between them is enforced here.
	 */
	private String applyId;
	private String cContent;
	private String cOptId;
	private String cOptTitle;
	private String cOptType;
	/**
	 * dCreated is a String, so ordering messages by it depends on its text format.
	 */
	private String dCreated;
	/**
	 * iReadState is a String despite the i prefix, so read checks compare text, and a null state
	 * has to be handled separately.
	 */
	private String iReadState;
	private String id;
	private String title;

	public String getApplyId() {
		return applyId;
	}

	public String getCContent() {
		return cContent;
	}

	public String getCOptId() {
		return cOptId;
	}

	public String getCOptTitle() {
		return cOptTitle;
	}

	public String getCOptType() {
		return cOptType;
	}

	public String getDCreated() {
		return dCreated;
	}

	public String getIReadState() {
		return iReadState;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setCContent(String cContent) {
		this.cContent = cContent;
	}

	public void setCOptId(String cOptId) {
		this.cOptId = cOptId;
	}

	public void setCOptTitle(String cOptTitle) {
		this.cOptTitle = cOptTitle;
	}

	public void setCOptType(String cOptType) {
		this.cOptType = cOptType;
	}

	public void setDCreated(String dCreated) {
		this.dCreated = dCreated;
	}

	public void setIReadState(String iReadState) {
		this.iReadState = iReadState;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
