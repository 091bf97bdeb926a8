/*
 * Describes one row of a sign-in list: nine fields, each with a getter and setter and no logic
 * between them. Two of the fields, cOptType and iReadState, carry coded values documented on their
 * declarations.
 */
package com.lorroren.tiancai.model;

/**
 * 活动-签到列表
 * 
 */
public class SignInListItem {
	
	private String applyId;
	private String cContent;
	private String cName;
	private String cOptId;
	private String cOptTitle;
	/**
	 * Stored as a String, so checks must compare by value with equals against "0", "1" and so on,
	 * not with ==.
	 */
	private String cOptType;// 0:签到 1:签退 2:车辆登记 3.现场报到
	/**
	 * An item whose state was never set reads 0, the same value as the first listed state, so an
	 * unset object looks not signed in.
	 */
	private int iReadState;// 0:未签到;1:已签到;2:符合展车资格；3:不符合展车资格；4:待审核；5:审核失败；6:审核成功
	private String id;
	/**
	 * The creation time is kept as a String and is not parsed here.
	 */
	private String dCreated;

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getCContent() {
		return cContent;
	}

	public void setCContent(String cContent) {
		this.cContent = cContent;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getCOptId() {
		return cOptId;
	}

	public void setCOptId(String cOptId) {
		this.cOptId = cOptId;
	}

	public String getCOptTitle() {
		return cOptTitle;
	}

	public void setCOptTitle(String cOptTitle) {
		this.cOptTitle = cOptTitle;
	}

	public String getCOptType() {
		return cOptType;
	}

	public void setCOptType(String cOptType) {
		this.cOptType = cOptType;
	}

	public int getIReadState() {
		return iReadState;
	}

	public void setIReadState(int iReadState) {
		this.iReadState = iReadState;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDCreated() {
		return dCreated;
	}

	public void setDCreated(String dCreated) {
		this.dCreated = dCreated;
	}

}
