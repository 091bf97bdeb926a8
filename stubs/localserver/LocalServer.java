// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A local HTTP server answering the app's endpoints at its root ("/account/login.action"), with
 * form params in the POST body or the query. Each area (Config, Accounts, Friends, Groups, Files)
 * registers its endpoints with handle(); tests start it in-process, the start command runs main().
 */
public class LocalServer {
	private static class Route {
		final Handler handler;
		final boolean needsLogin;

		Route(Handler handler, boolean needsLogin) {
			this.handler = handler;
			this.needsLogin = needsLogin;
		}
	}

	private final Store store = new Store();
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer http;
	private Tracks tracks;
	private ExecutorService pool;
	/** prints verify codes and requests when run by main() */
	boolean verbose;

	public static LocalServer start(int port) throws IOException {
		LocalServer s = new LocalServer();
		Config.register(s);
		Accounts.register(s);
		Friends.register(s);
		FriendsMore.register(s);
		Groups.register(s);
		Devices.register(s);
		Messages.register(s);
		Profile.register(s);
		HomeMap.register(s);
		Files.register(s);
		MicroPower.register(s);
		s.tracks = Tracks.register(s);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "localserver");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String base() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public Store store() {
		return store;
	}

	/** Positions and fences, with their test-callable methods. */
	public Tracks tracks() {
		return tracks;
	}

	/** Adds an endpoint that needs a known ak (else state 1, code 100). A path ending in "/" matches as a prefix. */
	public void handle(String path, Handler h) {
		routes.put(path, new Route(h, true));
	}

	/** Adds an endpoint anyone may call. */
	public void handleOpen(String path, Handler h) {
		routes.put(path, new Route(h, false));
	}

	// ---- for tests and the start command ----

	/** The last verify code made for account (any verifyType), or null. */
	public String lastVerifyCode(String account) {
		return store.lastVerifyCode(account);
	}

	/** Ends every session, as the server does when tokens time out: later calls answer code 100. */
	public void expireSessions() {
		synchronized (store) {
			store.tokens.clear();
		}
	}

	public String setting(String key) {
		return store.setting(key);
	}

	/** Sets a setting (version codes, UrlConfig addresses, system values); null removes it. */
	public void setSetting(String key, String value) {
		store.setSetting(key, value);
	}

	/** Registers a person directly; returns the user id. */
	public String addUser(String loginName, String password, String name) {
		return store.addPerson(loginName, password, name).id;
	}

	public String userId(String loginName) {
		Store.User u = store.userByLogin(loginName);
		return u == null ? null : u.id;
	}

	/** The CacheUserInfo JSON of a user or device id, or null. */
	public JSONObject userInfo(String id) {
		synchronized (store) {
			Store.User u = store.user(id);
			return u == null ? null : u.json();
		}
	}

	/** Makes two users (or a user and a device) friends. */
	public void addFriend(String userId, String friendId) {
		synchronized (store) {
			Store.User a = store.user(userId), b = store.user(friendId);
			store.makeFriends(a, b, b.device ? Store.REL_DEVICE : Store.REL_FRIEND);
		}
	}

	/** The user's friends: friend id -> the nickname the user gave them. */
	public Map<String, String> friends(String userId) {
		synchronized (store) {
			Map<String, String> m = new LinkedHashMap<>();
			for (Map.Entry<String, Store.Friend> e : store.user(userId).friends.entrySet()) {
				m.put(e.getKey(), e.getValue().nickname);
			}
			return m;
		}
	}

	/** The optIds ("requesterId|messageId") of the friend requests to userId not yet accepted. */
	public List<String> friendRequestsTo(String userId) {
		synchronized (store) {
			List<String> ids = new ArrayList<>();
			for (JSONObject m : store.messages) {
				if (m.getString("userId").equals(userId) && FriendsMore.REQUEST.equals(m.getString("type")) && !m.getBooleanValue("done")) {
					ids.add(m.getString("optId"));
				}
			}
			return ids;
		}
	}

	/** fromId asks toId to be friends (as the app's request does); returns the request's optId. */
	public String friendRequest(String fromId, String toId) {
		synchronized (store) {
			JSONObject m = store.addMessage(toId, FriendsMore.REQUEST, store.user(fromId).name() + " asks to be your friend");
			m.put("fromId", fromId);
			m.put("optId", fromId + "|" + m.getString("id"));
			return m.getString("optId");
		}
	}

	/** Makes a group hosted by hostId with the given members; returns the group id. */
	public String addGroup(String hostId, String name, String... memberIds) {
		synchronized (store) {
			Store.Group g = store.addGroup(store.user(hostId), name);
			for (String id : memberIds) {
				store.join(g, store.user(id));
			}
			return g.id;
		}
	}

	/** Registers a device (idempotent per sn); returns its user id. */
	public String addDevice(String sn) {
		return store.addDevice(sn, "Device " + (sn.length() > 4 ? sn.substring(sn.length() - 4) : sn)).id;
	}

	/** Makes userId the device's guardian: they become friends (relation 2 for the user). */
	public void bindDevice(String sn, String userId) {
		synchronized (store) {
			store.makeFriends(store.user(userId), store.userBySn(sn), Store.REL_DEVICE);
		}
	}

	public void setDevicePosition(String sn, double lat, double lon, int battery) {
		synchronized (store) {
			Store.User d = store.userBySn(sn);
			d.info.put("iLat", lat);
			d.info.put("iLon", lon);
			d.info.put("iBattery", battery);
			d.set("dRcvTime", Store.now());
			tracks.addPoint(d, lat, lon, Store.now(), "");
		}
	}

	/** Raises an alarm on a device: kept on the device and as a message to each of its friends; returns the message id. */
	public String raiseAlarm(String sn, String alarmType, String info) {
		synchronized (store) {
			Store.User d = store.userBySn(sn);
			String id = null;
			for (String friendId : d.friends.keySet()) {
				JSONObject m = store.addMessage(friendId, "alarm", info);
				m.put("alarmType", alarmType);
				m.put("fromId", d.id);
				id = m.getString("id");
			}
			if (id == null) {
				id = store.newId();
			}
			d.info.put("alarmType", alarmType);
			d.info.put("alarmInfo", info);
			d.info.put("alarmMessageId", id);
			d.set("alarmOptId", "");
			return id;
		}
	}

	public void putFile(String key, byte[] data) {
		synchronized (store) {
			store.files.put(key, data);
		}
	}

	public byte[] file(String key) {
		synchronized (store) {
			return store.files.get(key);
		}
	}

	// ---- dispatch ----

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
			Map<String, String> params = new HashMap<>();
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			parseForm(ex.getRequestURI().getRawQuery(), params);
			if (verbose) {
				System.out.println(ex.getRequestMethod() + " /" + path + " " + params.keySet());
			}
			Route route = route(path);
			synchronized (store) {
				Store.User me = store.userByToken(params.get("ak"));
				if (route == null) {
					reply = Reply.raw(404, "text/plain", ("no endpoint /" + path).getBytes(StandardCharsets.UTF_8));
				} else if (route.needsLogin && me == null) {
					reply = Reply.error(Reply.SESSION_EXPIRED, "Please log in again");
				} else {
					reply = route.handler.handle(new Call(path, params, body, this, me));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Route route(String path) {
		Route r = routes.get(path);
		if (r == null) {
			for (Map.Entry<String, Route> e : routes.entrySet()) {
				if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
					return e.getValue();
				}
			}
		}
		return r;
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Port from args[0], else -Dlocalserver.port, else 18080. -Dlocalserver.devices=SN1,SN2 registers devices. */
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("localserver.port", "18080"));
		LocalServer s = start(port);
		s.verbose = true;
		for (String sn : System.getProperty("localserver.devices", "").split(",")) {
			if (!sn.trim().isEmpty()) {
				System.out.println("device " + sn.trim() + " id " + s.addDevice(sn.trim()));
			}
		}
		System.out.println(s.base());
		new CountDownLatch(1).await();
	}
}
