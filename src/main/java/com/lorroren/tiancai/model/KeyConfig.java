/*
 * Holds eight configuration values whose field names are upper-case keys, two typed as int and six
 * as String. Each setter assigns its field directly, and because the parameter names only
 * lower-case the first letter, no this qualifier is needed.
 */
package com.lorroren.tiancai.model;

public class KeyConfig {
	private String EXIGENCY_ALARM;
	/**
	 * The two int values default to 0 when never set, which callers cannot tell apart from a
	 * configured 0.
	 */
	private int FRIEND_GROUP_RANGE;
	/**
	 * The max-number and time values stored as Strings must be parsed before any numeric
	 * comparison, and parsing fails on null or non-numeric text.
	 */
	private String LOVETELS_MAX_NUM;
	private int MICRO_POWER_TIMEOUT;
	private String REMOTE_RECORDING_TIME_OUT;
	private String UPDATE_FLUSH_TIME;
	private String VOLUNTEER_AVATAR;
	private String WHITELIST_MAX_NUM;

	public String getEXIGENCY_ALARM() {
		return EXIGENCY_ALARM;
	}

	public int getFRIEND_GROUP_RANGE() {
		return FRIEND_GROUP_RANGE;
	}

	public String getLOVETELS_MAX_NUM() {
		return LOVETELS_MAX_NUM;
	}

	public int getMICRO_POWER_TIMEOUT() {
		return MICRO_POWER_TIMEOUT;
	}

	public String getREMOTE_RECORDING_TIME_OUT() {
		return REMOTE_RECORDING_TIME_OUT;
	}

	public String getUPDATE_FLUSH_TIME() {
		return UPDATE_FLUSH_TIME;
	}

	public String getVOLUNTEER_AVATAR() {
		return VOLUNTEER_AVATAR;
	}

	public String getWHITELIST_MAX_NUM() {
		return WHITELIST_MAX_NUM;
	}

	public void setEXIGENCY_ALARM(String eXIGENCY_ALARM) {
		EXIGENCY_ALARM = eXIGENCY_ALARM;
	}

	public void setFRIEND_GROUP_RANGE(int fRIEND_GROUP_RANGE) {
		FRIEND_GROUP_RANGE = fRIEND_GROUP_RANGE;
	}

	public void setLOVETELS_MAX_NUM(String lOVETELS_MAX_NUM) {
		LOVETELS_MAX_NUM = lOVETELS_MAX_NUM;
	}

	public void setMICRO_POWER_TIMEOUT(int mICRO_POWER_TIMEOUT) {
		MICRO_POWER_TIMEOUT = mICRO_POWER_TIMEOUT;
	}

	public void setREMOTE_RECORDING_TIME_OUT(String rEMOTE_RECORDING_TIME_OUT) {
		REMOTE_RECORDING_TIME_OUT = rEMOTE_RECORDING_TIME_OUT;
	}

	public void setUPDATE_FLUSH_TIME(String uPDATE_FLUSH_TIME) {
		UPDATE_FLUSH_TIME = uPDATE_FLUSH_TIME;
	}

	public void setVOLUNTEER_AVATAR(String vOLUNTEER_AVATAR) {
		VOLUNTEER_AVATAR = vOLUNTEER_AVATAR;
	}

	public void setWHITELIST_MAX_NUM(String wHITELIST_MAX_NUM) {
		WHITELIST_MAX_NUM = wHITELIST_MAX_NUM;
	}
}
