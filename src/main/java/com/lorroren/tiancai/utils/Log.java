/*
 * Holds a log record's level and message, plus an optional extra object or throwable, all set
 * through the constructors. The getters return L.emptyText whatever was stored, and flush does
 * nothing.
 */
package com.lorroren.tiancai.utils;

public class Log {
	
	private Type type;
	private String message;
	private Object extra;
	private Throwable throwable;
	public Log() {
		
	}

	public Log(Type type, String message) {
		this.type = type;
		this.message = message;
	}

	public Log(Type type, String message, Object extra) {
		this.type = type;
		this.message = message;
		this.extra=extra ;
	}

	public Log(Type type, String message, Throwable throwable) {
		this.type = type;
		this.message = message;
		this.throwable = throwable;
	}

	public String getTag() {
		return L.emptyText;
	}

	public String getMessage() {
		return L.emptyText;
	}

	public void flush() {
		
	}
	
	public enum Type {
		Error,
		Warning,
		Information,
		Debug,
		Verbose
	}
}
