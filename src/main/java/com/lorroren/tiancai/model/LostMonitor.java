/*
 * Wraps one raw ArrayList. With no element type, callers must cast each element, and the list
 * starts as null.
 */
package com.lorroren.tiancai.model;

import java.util.ArrayList;

public class LostMonitor {
	private ArrayList lostMonitor;

	public ArrayList getLostMonitor() {
		return lostMonitor;
	}

	public void setLostMonitor(ArrayList lostMonitor) {
		this.lostMonitor = lostMonitor;
	}
	
	

}
