/*
 * Bare reply holder with public state, code, message and result fields and no accessors.
 */
package com.lorroren.tiancai.model;

public class APIResult {
	public int state;
	public String message;
	public String result;
	public int code;
}
