package com.lorroren.tiancai.model;

/**
 * Keeps four int timing settings, read and written through accessors named after the upper-case
 * fields. Nothing here enforces units or any relation between each period and its base value.
 */
public class UpdateAndFlushTime {

	private int FLUSH_TIME;
	private int BASE_FLUSH_TIME;
	private int BASE_UPDATE_TIME;
	private int UPDATE_TIME;
	
	/** 刷新周期时间 */
	public int getFLUSH_TIME() {
		return FLUSH_TIME;
	}
	/**
	 * The parameter fLUSH_TIME differs from the field only in case, so the bare assignment writes
	 * the field; the other setters follow the same pattern.
	 */
	public void setFLUSH_TIME(int fLUSH_TIME) {
		FLUSH_TIME = fLUSH_TIME;
	}
	
	/** 更新时间 */
	public int getUPDATE_TIME() {
		return UPDATE_TIME;
	}
	public void setUPDATE_TIME(int uPDATE_TIME) {
		UPDATE_TIME = uPDATE_TIME;
	}
	
	/** 刷新精度 */
	public int getBASE_FLUSH_TIME() {
		return BASE_FLUSH_TIME;
	}
	public void setBASE_FLUSH_TIME(int bASE_FLUSH_TIME) {
		BASE_FLUSH_TIME = bASE_FLUSH_TIME;
	}
	
	/** 更新精度 */
	public int getBASE_UPDATE_TIME() {
		return BASE_UPDATE_TIME;
	}
	public void setBASE_UPDATE_TIME(int bASE_UPDATE_TIME) {
		BASE_UPDATE_TIME = bASE_UPDATE_TIME;
	}

}
