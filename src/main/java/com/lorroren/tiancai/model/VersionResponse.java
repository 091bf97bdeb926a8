/*
 * Carries the result of an update check: two int version codes, a version name, a description and
 * an upgrade address, each stored and returned unchanged. Nothing here compares versioncode or
 * compatibleVersioncode with the running app; that decision is left to the caller.
 */
package com.lorroren.tiancai.model;

/**
 * 设置-关于-检查更新
 * 
 */
public class VersionResponse {

	/**
	 * Both int codes read 0 when absent, so a missing value looks like the lowest possible code.
	 */
	private int compatibleVersioncode;
	private String description;
	private String upgradeApp;
	private String version;
	private int versioncode;

	public int getCompatibleVersioncode() {
		return compatibleVersioncode;
	}

	public void setCompatibleVersioncode(int compatibleVersioncode) {
		this.compatibleVersioncode = compatibleVersioncode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpgradeApp() {
		return upgradeApp;
	}

	public void setUpgradeApp(String upgradeApp) {
		this.upgradeApp = upgradeApp;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

}
