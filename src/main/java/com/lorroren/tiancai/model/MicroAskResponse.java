/*
 * Carries a helpId, a push count and guardianIds held as one String, so if that String holds
 * several ids the caller has to split it.
 */
package com.lorroren.tiancai.model;

public class MicroAskResponse {
	private String guardianIds;
	private String helpId;
	/**
	 * pushNum defaults to 0 if never set.
	 */
	private int pushNum;

	public String getGuardianIds() {
		return guardianIds;
	}

	public String getHelpId() {
		return helpId;
	}

	public int getPushNum() {
		return pushNum;
	}

	public void setGuardianIds(String guardianIds) {
		this.guardianIds = guardianIds;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public void setPushNum(int pushNum) {
		this.pushNum = pushNum;
	}
}
