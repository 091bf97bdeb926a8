/*
 * Mutable record for one comment entry. It holds the commentId, an avatar, a nickname, the content
 * text, a creation time string and cGuardianId, all strings stored and returned as given.
 */
package com.lorroren.tiancai.model;

public class CommentItem {
	private String commentId;
	private String cAvatar;
	private String cNickname;
	private  String cContent;
	private String dCreated;
	private  String  cGuardianId;
	public String getCAvatar() {
		return cAvatar;
	}
	public String getCContent() {
		return cContent;
	}
	public String getCGuardianId() {
		return cGuardianId;
	}
	public String getCommentId() {
		return commentId;
	}
	public String getDCreated() {
		return dCreated;
	}
	/**
	 * This getter is spelled with a lowercase c, unlike setCNickname, so call it exactly as
	 * spelled.
	 */
	public String getcNickname() {
		return cNickname;
	}
	public void setCAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}
	public void setCContent(String cContent) {
		this.cContent = cContent;
	}
	public void setCGuardianId(String cGuardianId) {
		this.cGuardianId = cGuardianId;
	}
	public void setCNickname(String cNickname) {
		this.cNickname = cNickname;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public void setDCreated(String dCreated) {
		this.dCreated = dCreated;
	}

}
