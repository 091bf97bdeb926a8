/*
 * Groups six int counters for a statistics view, each with a plain getter and setter. None of them
 * are computed or checked against each other here, so any total or ratio must be derived by the
 * caller. An unset counter reads 0, which cannot be told apart from a real count of zero.
 */
package com.lorroren.tiancai.model;

/*
 * 微帮微助统计
 */
public class MicroPowerCount {
	
	private int countForHelper;
	private int countHelp;
	private int countUser;
	private int countVolunteer;
	/**
	 * numActive and numPassive use a num prefix rather than count, but they are stored and
	 * accessed the same way as the four count fields.
	 */
	private int numActive;
	private int numPassive;

	public int getCountForHelper() {
		return countForHelper;
	}

	public void setCountForHelper(int countForHelper) {
		this.countForHelper = countForHelper;
	}

	public int getCountHelp() {
		return countHelp;
	}

	public void setCountHelp(int countHelp) {
		this.countHelp = countHelp;
	}

	public int getCountUser() {
		return countUser;
	}

	public void setCountUser(int countUser) {
		this.countUser = countUser;
	}

	public int getCountVolunteer() {
		return countVolunteer;
	}

	public void setCountVolunteer(int countVolunteer) {
		this.countVolunteer = countVolunteer;
	}

	public int getNumActive() {
		return numActive;
	}

	public void setNumActive(int numActive) {
		this.numActive = numActive;
	}

	public int getNumPassive() {
		return numPassive;
	}

	public void setNumPassive(int numPassive) {
		this.numPassive = numPassive;
	}

}
