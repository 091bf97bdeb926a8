/*
 * Holds one int, iChangeSim, which is 0 until set. CacheUserInfo keeps the same name as a String.
 */
package com.lorroren.tiancai.model;

public class ChangeSim {
	private int iChangeSim;
	public int getIChangeSim() {
		return iChangeSim;
	}
	public void setIChangeSim(int iChangeSim) {
		this.iChangeSim = iChangeSim;
	}

}
