package com.lorroren.tiancai.model;

/**
 * Reply of a device setting call: the command text to send to the device by SMS.
 */
public class Command {
	private String cmd;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
}
