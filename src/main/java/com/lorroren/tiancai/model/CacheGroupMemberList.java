/*
 * Same shape as CacheFriendList: a data version string beside a raw result string, with plain
 * accessors.
 */
package com.lorroren.tiancai.model;

public class CacheGroupMemberList {
	private String dataVer;
	private  String result;
	public String getDataVer() {
		return dataVer;
	}
	public String getResult() {
		return result;
	}
	public void setDataVer(String dataVer) {
		this.dataVer = dataVer;
	}
	public void setResult(String result) {
		this.result = result;
	}

}
