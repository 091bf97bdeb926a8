/*
 * Static logging entry points for each level (d, i, w, e, v), plus exception handlers. Every
 * method body is empty, so calls have no effect. emptyText is the shared constant that Log returns
 * for its tag and message.
 */
package com.lorroren.tiancai.utils;

public class L {
	public static String emptyText="";
	public static String nullText="null";
	public static void d(String str, Object args) {
	}

	public static void d(String str) {
	}

	public static void i(String str) {
	}

	public static void i(String str, Object arg) {
	}

	public static void e(String str, Object arg) {
	}

	public static void e(String str, Throwable ex) {
	}

	public static void e(String str) {
	}

	public static void i(String str, Throwable ex) {
	}

	public static void d(String str, Throwable ex) {
	}

	public static void v(String str, Throwable ex) {
	}

	public static void w(String str, Object arg) {
	}

	public static void w(String str, Throwable ex) {
	}

	public static void v(String str, Object arg) {
	}

	public static void v(String str) {
	}

	public static void w(String str) {
	}

	public static void handleException(Throwable ex) {
	}

	public static void i(String str, String arg) {
	}

	public static void handleException(Object ctx, Throwable ex) {
	}
}
