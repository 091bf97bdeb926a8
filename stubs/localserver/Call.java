// Stand-in for the app's server (see README).
package localserver;

import java.util.Map;

/** One incoming request: its form/query params, raw body, and the signed-in user (if the ak is known). */
public class Call {
	public final String path;
	public final Map<String, String> params;
	public final byte[] body;
	public final LocalServer server;
	public final Store store;
	public final Store.User me;

	Call(String path, Map<String, String> params, byte[] body, LocalServer server, Store.User me) {
		this.path = path;
		this.params = params;
		this.body = body;
		this.server = server;
		this.store = server.store();
		this.me = me;
	}

	/** The param, or "" when absent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	public boolean has(String name) {
		return !p(name).isEmpty();
	}

	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double d(String name, double def) {
		try {
			return Double.parseDouble(p(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
