/*
 * Starts a new ResumeHxTask on the main activity; HxLoginCallback posts this runnable to the UI
 * thread.
 */
package com.lorroren.tiancai;

class HxResumeRunnable implements Runnable {

	final HxLoginCallback parent;
	
	HxResumeRunnable(HxLoginCallback o) {
		this.parent = o;
	}
	
	public void run() {
		parent.parent.activity.new ResumeHxTask().execute();
	}

}
