// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * An HTTP answer. api() builds the app's APIResult {state, code, message, result}; result is a JSON
 * string (APIResult.result is a String field the app parses again), or the text itself for a String.
 */
public class Reply {
	public static final int SOFT = 0, ERROR = 1, OK = 2;
	/** code with state 1: the ak is unknown or expired. */
	public static final int SESSION_EXPIRED = 100;

	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply api(int state, int code, String message, Object result) {
		JSONObject o = new JSONObject(true);
		o.put("state", state);
		o.put("code", code);
		o.put("message", message == null ? "" : message);
		if (result != null) {
			o.put("result", result instanceof String ? result : JSON.toJSONString(result));
		}
		return json(o);
	}

	public static Reply ok(Object result) {
		return api(OK, 0, "", result);
	}

	public static Reply ok(String message, Object result) {
		return api(OK, 0, message, result);
	}

	/** state 0: a soft failure, the app shows the message. */
	public static Reply soft(String message) {
		return api(SOFT, 0, message, null);
	}

	/** state 1: an error with a code (100 = session expired). */
	public static Reply error(int code, String message) {
		return api(ERROR, code, message, null);
	}

	/** A bare JSON body (not wrapped in APIResult). */
	public static Reply json(Object bare) {
		return raw(200, "application/json; charset=UTF-8", JSON.toJSONString(bare).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply raw(int status, String type, byte[] body) {
		return new Reply(status, type, body);
	}
}
