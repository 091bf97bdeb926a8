// Stand-in for Qiniu's ResponseInfo: the HTTP status of an upload (negative when none was had)
// and the error text when it failed.
package com.qiniu.android.http;

public final class ResponseInfo {

	public static final int NETWORK_ERROR = -1;
	public static final int INVALID_ARGUMENT = -4;

	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}

	@Override
	public String toString() {
		return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
	}
}
