/* Stand-in for Easemob SDK 2.x EMLog: debug logging, handed on to android.util.Log. */
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
