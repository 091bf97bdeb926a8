package com.lorroren.tiancai.model;

/**
 * A successful reply as OnSuccessCallback hands it on: the server's message and result text.
 */
public class BaseInfo {
	public String message;
	public String result;
}
