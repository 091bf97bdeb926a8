/*
 * Tracks one group's member request in the shared cycle: its id and whether its reply has arrived.
 */
package com.lorroren.tiancai.cache;

class ResultMap {
	private String groupId;
	boolean refreshed;
	
	public String getGroupId() {
		return groupId;
	}
	public boolean isRefreshed() {
		return refreshed;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setRefreshed(boolean refreshed) {
		this.refreshed = refreshed;
	}
}
