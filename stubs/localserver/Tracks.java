// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Positions (kept per user or device, WGS-84, as uploaded) and fences. A user sees their own and
 * their friends' tracks and fences; they change their own fences and those of devices they look after.
 */
public class Tracks {
	private final LocalServer server;
	private final Store store;
	/** user id -> their positions in the order they came; each {id, iLat, iLon, dRcvTime, cRoad, cGpsFlag, iBattery} */
	private final Map<String, List<JSONObject>> points = new LinkedHashMap<>();
	/** fence id -> {id, userId, cName, iRadius, latitude, longitude, iAuto, createTime, address, points} */
	private final Map<String, JSONObject> fences = new LinkedHashMap<>();

	Tracks(LocalServer server) {
		this.server = server;
		this.store = server.store();
	}

	static Tracks register(LocalServer s) {
		Tracks t = new Tracks(s);
		// lat, lon (WGS-84), optional road; sos 1 an SOS, 2 a check-in (with content, type, optId), 3 one-key SOS
		s.handle("track/uploadClientPositioning.action", c -> {
			if (!c.has("lat") || !c.has("lon")) {
				return Reply.error(400, "No position");
			}
			// sos 3: the one-key SOS of a device I look after (optId), from my position
			Store.User u = c.i("sos", 0) == 3 && c.has("optId") && !c.p("optId").equals(c.me.id) ? Devices.mine(c, "optId") : c.me;
			if (u == null) {
				return Reply.error(501, "Not your device");
			}
			// sos 2: a check-in to a group (optId), for its members only
			Store.Group g = c.p("sos").equals("2") ? c.store.groups.get(c.p("optId")) : null;
			if (g != null && !g.members.containsKey(c.me.id)) {
				return Reply.error(1, "You are not in this group");
			}
			JSONObject p = t.addPoint(u, c.d("lat", 0), c.d("lon", 0), Store.now(), c.p("road"));
			JSONObject upload = new JSONObject(true);
			upload.put("userId", u.id);
			upload.put("lat", c.d("lat", 0));
			upload.put("lon", c.d("lon", 0));
			upload.put("road", c.p("road"));
			for (String f : new String[] { "sos", "content", "type", "optId" }) {
				p.put(f, c.p(f));
				upload.put(f, c.p(f));
			}
			upload.put("time", p.getString("dRcvTime"));
			c.store.uploads.add(upload);
			if (c.i("sos", 0) == 3) {
				Devices.sos(c, u);
			}
			return Reply.ok("", "");
		});
		// TrackListItem[] of one day (queryDate yyyy-MM-dd) of id
		s.handle("track/findHistoryTrackList.action", c -> {
			if (!t.canSee(c.me, c.p("id"))) {
				return Reply.error(501, "You may not see this track");
			}
			JSONArray list = new JSONArray();
			for (JSONObject p : t.points(c.p("id"))) {
				if (c.has("queryDate") && p.getString("dRcvTime").startsWith(c.p("queryDate"))) {
					list.add(p);
				}
			}
			return Reply.ok(list);
		});
		// one HistoryTrackItem: the position with id historyId and its owner's name and avatar
		s.handle("track/findHistoryTrack.action", c -> {
			for (Map.Entry<String, List<JSONObject>> e : t.points.entrySet()) {
				for (JSONObject p : e.getValue()) {
					if (p.getString("id").equals(c.p("historyId")) && t.canSee(c.me, e.getKey())) {
						Store.User u = c.store.user(e.getKey());
						JSONObject o = new JSONObject(true);
						o.putAll(p);
						o.put("id", u.id);
						o.put("cName", u.name());
						o.put("cAvatar", u.info.getString("cAvatar"));
						o.put("iRegType", u.info.getIntValue("iRegType"));
						return Reply.ok(o);
					}
				}
			}
			return Reply.soft("No position for this alarm");
		});
		// FenceListItem[] of id
		s.handle("fence/findFenceList.action", c -> {
			if (!t.canSee(c.me, c.p("id"))) {
				return Reply.error(501, "You may not see these fences");
			}
			JSONArray list = new JSONArray();
			for (JSONObject f : t.fences.values()) {
				if (f.getString("userId").equals(c.p("id"))) {
					list.add(f);
				}
			}
			return Reply.ok(list);
		});
		// a new circle fence of id, or with fenceId the change of one
		s.handle("fence/addUserFence.action", c -> {
			String owner = c.has("id") ? c.p("id") : c.me.id;
			JSONObject f = c.has("fenceId") ? t.fences.get(c.p("fenceId")) : null;
			if (!t.canEdit(c.me, owner) || (c.has("fenceId") && (f == null || !f.getString("userId").equals(owner)))) {
				return Reply.error(502, "You may not change this fence");
			}
			if (!c.has("cName") || c.i("iRadius", 0) <= 0) {
				return Reply.soft("A fence needs a name and a radius");
			}
			if (f == null) {
				f = t.addFence(owner, c.p("cName"), c.d("latitude", 0), c.d("longitude", 0), c.i("iRadius", 0));
			}
			f.put("cName", c.p("cName"));
			f.put("iRadius", c.i("iRadius", 0));
			f.put("latitude", c.d("latitude", 0));
			f.put("longitude", c.d("longitude", 0));
			return Reply.ok("Saved", f.getString("id"));
		});
		s.handle("fence/modifyFenceName.action", c -> {
			JSONObject f = t.editable(c.me, c.p("fenceId"));
			if (f == null) {
				return Reply.error(502, "You may not change this fence");
			}
			f.put("cName", c.p("fenceName"));
			return Reply.ok("Renamed", "");
		});
		s.handle("fence/deleteUserFence.action", c -> {
			if (t.editable(c.me, c.p("fenceId")) == null) {
				return Reply.error(502, "You may not change this fence");
			}
			t.fences.remove(c.p("fenceId"));
			return Reply.ok("Deleted", "");
		});
		// WeilanPoint[]: a polygon's corners, or a circle's centre with its radius
		Handler outline = c -> {
			JSONObject f = t.fences.get(c.p("fenceId"));
			if (f == null || !t.canSee(c.me, f.getString("userId"))) {
				return Reply.soft("No such fence");
			}
			return Reply.ok(f.getJSONArray("points"));
		};
		s.handle("fence/findDetailFenceById.action", outline);
		s.handle("fence/findHistoryFence.action", outline);
		return t;
	}

	private boolean canSee(Store.User me, String id) {
		return me.id.equals(id) || me.friends.containsKey(id);
	}

	private boolean canEdit(Store.User me, String id) {
		Store.Friend f = me.friends.get(id);
		return me.id.equals(id) || (f != null && f.relation == Store.REL_DEVICE);
	}

	private JSONObject editable(Store.User me, String fenceId) {
		JSONObject f = fences.get(fenceId);
		return f != null && canEdit(me, f.getString("userId")) ? f : null;
	}

	private List<JSONObject> points(String userId) {
		return points.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	/** Keeps a position of u (time yyyy-MM-dd HH:mm:ss) and makes it u's last one when it is the newest. */
	JSONObject addPoint(Store.User u, double lat, double lon, String time, String road) {
		JSONObject p = new JSONObject(true);
		p.put("id", store.newId());
		p.put("iLat", lat);
		p.put("iLon", lon);
		p.put("dRcvTime", time);
		p.put("cRoad", road);
		p.put("cGpsFlag", "A");
		p.put("iBattery", u.info.getIntValue("iBattery"));
		points(u.id).add(p);
		if (time.compareTo(u.info.getString("dRcvTime")) >= 0) {
			u.info.put("iLat", lat);
			u.info.put("iLon", lon);
			u.info.put("cRoad", road);
			u.set("dRcvTime", time);
		}
		return p;
	}

	/** u's check-ins (positions uploaded with sos 2) as SignInListItem[], newest first; cOptId is the position's id. */
	JSONArray checkIns(Store.User u) {
		JSONArray list = new JSONArray();
		for (JSONObject p : points(u.id)) {
			if ("2".equals(p.getString("sos"))) {
				JSONObject o = new JSONObject(true);
				o.put("id", p.getString("id"));
				o.put("cName", u.name());
				o.put("cContent", p.getString("content"));
				o.put("cOptId", p.getString("id"));
				o.put("cOptType", "0");
				o.put("iReadState", 1);
				o.put("dCreated", p.getString("dRcvTime"));
				list.add(0, o);
			}
		}
		return list;
	}

	JSONObject addFence(String userId, String name, double lat, double lon, int radius) {
		JSONObject f = new JSONObject(true);
		f.put("id", store.newId());
		f.put("userId", userId);
		f.put("cName", name);
		f.put("iAuto", 0);
		f.put("createTime", Store.now());
		f.put("address", "");
		f.put("latitude", lat);
		f.put("longitude", lon);
		f.put("iRadius", radius);
		JSONObject centre = new JSONObject(true);
		centre.put("latitude", lat);
		centre.put("longitude", lon);
		centre.put("iRadius", radius);
		JSONArray outline = new JSONArray();
		outline.add(centre);
		f.put("points", outline);
		fences.put(f.getString("id"), f);
		return f;
	}

	// ---- for tests and the start command ----

	/** A position of a user or device at a time (yyyy-MM-dd HH:mm:ss); returns its history id. */
	public String addPosition(String userId, double lat, double lon, String time, String road) {
		synchronized (store) {
			return addPoint(store.user(userId), lat, lon, time, road).getString("id");
		}
	}

	/** A circle fence of a user or device; returns its id. */
	public String addCircleFence(String userId, String name, double lat, double lon, int radius) {
		synchronized (store) {
			return addFence(userId, name, lat, lon, radius).getString("id");
		}
	}

	/** A fence drawn by the server (iAuto 1) round the corners lat0, lon0, lat1, lon1, ...; returns its id. */
	public String addAutoFence(String userId, String name, String address, double... corners) {
		synchronized (store) {
			JSONObject f = addFence(userId, name, corners[0], corners[1], 0);
			f.put("iAuto", 1);
			f.put("address", address);
			JSONArray outline = new JSONArray();
			for (int i = 0; i + 1 < corners.length; i += 2) {
				JSONObject p = new JSONObject(true);
				p.put("latitude", corners[i]);
				p.put("longitude", corners[i + 1]);
				outline.add(p);
			}
			f.put("points", outline);
			return f.getString("id");
		}
	}

	/**
	 * Raises an alarm on a device at a position (as LocalServer.raiseAlarm) whose opt id names that
	 * position, and with a fenceId the fence crossed ("positionId|fenceId"); returns the message id.
	 */
	public String raiseAlarmAt(String sn, String alarmType, String info, double lat, double lon, String fenceId) {
		synchronized (store) {
			Store.User d = store.userBySn(sn);
			String optId = addPoint(d, lat, lon, Store.now(), "").getString("id");
			if (fenceId != null) {
				optId += "|" + fenceId;
			}
			String messageId = server.raiseAlarm(sn, alarmType, info);
			for (JSONObject m : store.messages) {
				if (d.id.equals(m.getString("fromId")) && !m.containsKey("optId")) {
					m.put("optId", optId);
				}
			}
			d.set("alarmOptId", optId);
			return messageId;
		}
	}

	/** The fence's JSON (its name, radius, centre), or null. */
	public JSONObject fence(String id) {
		synchronized (store) {
			JSONObject f = fences.get(id);
			return f == null ? null : (JSONObject) f.clone();
		}
	}

	/** The positions of a user or device, oldest first. */
	public List<JSONObject> positions(String userId) {
		synchronized (store) {
			return new ArrayList<>(points(userId));
		}
	}
}
