/*
 * Holds six String fields of one pushed message, all null until set, with each getter returning
 * exactly what its setter last stored.
 */
package com.lorroren.tiancai.model;

public class GetuiTransparentMessage {
	private String applyId;
	private String content;
	/**
	 * messageType is free text, and nothing here limits it to a fixed set, so code branching on it
	 * also has to handle unknown values and null.
	 */
	private String messageType;
	private String msgId;
	private String optId;
	private String title;
	
	public String getApplyId() {
		return applyId;
	}
	public String getContent() {
		return content;
	}
	public String getMessageType() {
		return messageType;
	}
	public String getMsgId() {
		return msgId;
	}
	public String getOptId() {
		return optId;
	}
	public String getTitle() {
		return title;
	}
	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setOptId(String optId) {
		this.optId = optId;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
