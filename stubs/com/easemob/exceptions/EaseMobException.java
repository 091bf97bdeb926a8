/* Stand-in for Easemob SDK 2.x EaseMobException: the checked error of the chat calls. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
