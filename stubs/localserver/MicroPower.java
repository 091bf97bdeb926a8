// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Micro-power (volunteer mutual help): trait types, volunteer settings, help requests from asking
 * to accepting, rating, complaints, history and ranking. A help's state is "2" while it waits,
 * "1" once a volunteer accepted it and "3" when cancelled or replaced by a wider request.
 * Volunteer approval (iVolApproveState 3) and the need-help flag (iHelpMeFlag 1) are set by the
 * server's staff, here by a test's own call.
 */
public class MicroPower {
	private static final Map<LocalServer, MicroPower> BY_SERVER = new WeakHashMap<>();

	private final Store store;
	private LocalServer server;
	/** microPower/seekHelp.action */
	private Handler seek;
	/** trait id -> {id, cTraitName, cMicroPowerName} */
	final Map<String, JSONObject> traits = new LinkedHashMap<>();
	/** user id -> the trait ids they offer */
	final Map<String, Set<String>> userTraits = new HashMap<>();
	/** help id -> help (the HelpDetail fields plus lat, lon, radius, candidates) */
	final Map<String, JSONObject> helps = new LinkedHashMap<>();

	private MicroPower(Store store) {
		this.store = store;
		for (String name : new String[] { "First aid", "Repairs", "Company", "Directions" }) {
			JSONObject t = new JSONObject(true);
			t.put("id", store.newId());
			t.put("cTraitName", name);
			t.put("cMicroPowerName", name);
			traits.put(t.getString("id"), t);
		}
	}

	/** The micro-power state of a running server (for tests). */
	public static synchronized MicroPower of(LocalServer s) {
		return BY_SERVER.get(s);
	}

	static void register(LocalServer s) {
		MicroPower mp = new MicroPower(s.store());
		synchronized (MicroPower.class) {
			BY_SERVER.put(s, mp);
		}
		// VolunteerTag[]; iDefaultFlag 1 marks the traits the signed-in user offers.
		s.handle("traitType/findTraitTypeList.action", c -> {
			JSONArray list = new JSONArray();
			Set<String> mine = mp.traitsOf(c.me.id);
			for (JSONObject t : mp.traits.values()) {
				JSONObject o = new JSONObject(true);
				o.putAll(t);
				o.put("iDefaultFlag", mine.contains(t.getString("id")) ? 1 : 0);
				list.add(o);
			}
			return Reply.ok(list);
		});
		s.handle("microPower/findMicroPowerCount.action", c -> {
			JSONObject o = new JSONObject(true);
			int volunteers = 0, needHelp = 0, users = 0, active = 0, passive = 0, done = 0;
			for (Store.User u : c.store.users.values()) {
				if (!u.device) {
					users++;
					volunteers += u.info.getIntValue("iVolApproveState") == 3 ? 1 : 0;
					needHelp += u.info.getIntValue("iHelpMeFlag") == 1 ? 1 : 0;
				}
			}
			for (JSONObject h : mp.helps.values()) {
				if ("1".equals(h.getString("state"))) {
					done++;
					active += c.me.id.equals(h.getString("cRecipient")) ? 1 : 0;
					passive += c.me.id.equals(h.getString("iCreater")) ? 1 : 0;
				}
			}
			o.put("countVolunteer", volunteers);
			o.put("countForHelper", needHelp);
			o.put("countHelp", done);
			o.put("countUser", users);
			o.put("numActive", active);
			o.put("numPassive", passive);
			return Reply.ok(o);
		});
		// traitSwitch 1 on / 2 off, traitType "id,id", idCode (an application). Both callers take
		// state 0 with a message as done.
		s.handle("microPower/updateMicroPower.action", c -> {
			Set<String> chosen = new LinkedHashSet<>();
			for (String id : c.p("traitType").split(",")) {
				if (mp.traits.containsKey(id.trim())) {
					chosen.add(id.trim());
				}
			}
			if (chosen.isEmpty()) {
				return Reply.error(1, "Choose at least one skill");
			}
			int traitSwitch = c.i("traitSwitch", 0);
			if (traitSwitch != 1 && traitSwitch != 2) {
				return Reply.error(1, "Bad switch");
			}
			String message = "Saved";
			if (c.has("idCode")) {
				int state = c.me.info.getIntValue("iVolApproveState");
				if (state == 3) {
					return Reply.error(1, "You are a volunteer already");
				}
				if (c.p("idCode").length() == 18) {
					c.me.set("cIdCode", c.p("idCode"));
				}
				c.me.set("iVolApproveState", 2);
				message = "Your application is under review";
			} else if (c.me.info.getIntValue("iVolApproveState") != 3) {
				return Reply.error(1, "You are not a volunteer");
			}
			mp.userTraits.put(c.me.id, chosen);
			c.me.set("iMicroPowerFlag", traitSwitch);
			return Reply.soft(message);
		});
		mp.server = s;
		// Sends the request to the volunteers offering the trait within radius metres; the asker's
		// earlier waiting request gives way to this one.
		mp.seek = c -> {
			JSONObject trait = mp.traits.get(c.p("traitId"));
			if (trait == null) {
				return Reply.error(1, "Choose a skill");
			}
			if (!c.has("content")) {
				return Reply.error(1, "Say what you need");
			}
			double lat = c.d("lat", 0), lon = c.d("lon", 0);
			for (JSONObject h : mp.helps.values()) {
				if (c.me.id.equals(h.getString("iCreater")) && "2".equals(h.getString("state"))) {
					h.put("state", "3");
				}
			}
			c.me.info.put("iLat", lat);
			c.me.info.put("iLon", lon);
			c.me.set("dRcvTime", Store.now());
			List<String> found = new ArrayList<>();
			for (Store.User u : c.store.users.values()) {
				if (u != c.me && !u.device && u.info.getIntValue("iVolApproveState") == 3
						&& u.info.getIntValue("iMicroPowerFlag") == 1 && mp.traitsOf(u.id).contains(trait.getString("id"))
						&& distance(lat, lon, u.info.getDoubleValue("iLat"), u.info.getDoubleValue("iLon")) <= c.d("radius", 0)) {
					found.add(u.id);
				}
			}
			JSONObject h = new JSONObject(true);
			h.put("id", c.store.newId());
			h.put("iCreater", c.me.id);
			h.put("userId", c.me.id);
			h.put("cHelpContent", c.p("content"));
			h.put("iHelpContentType", c.i("contentType", 1));
			h.put("iVoiceTime", String.valueOf(c.i("voiceTime", 0)));
			h.put("cTraitId", trait.getString("id"));
			h.put("cTraitName", trait.getString("cTraitName"));
			h.put("helpTime", Store.now());
			h.put("state", "2");
			h.put("appraisalState", "0");
			h.put("iScore", 0);
			h.put("cComment", "");
			h.put("cComplaint", "");
			h.put("lat", lat);
			h.put("lon", lon);
			h.put("radius", c.d("radius", 0));
			h.put("candidates", found);
			mp.helps.put(h.getString("id"), h);
			JSONObject o = new JSONObject(true);
			o.put("helpId", h.getString("id"));
			o.put("pushNum", found.size());
			o.put("guardianIds", String.join(",", found));
			return Reply.ok(o);
		};
		s.handle("microPower/seekHelp.action", mp.seek);
		// MicroPowerAnswer: state 1 with the volunteer once one accepted, else state 0.
		s.handle("microPower/seekHelpListener.action", c -> {
			JSONObject h = mp.helps.get(c.p("helpId"));
			if (h == null || !c.me.id.equals(h.getString("iCreater"))) {
				return Reply.error(1, "No such request");
			}
			JSONObject o = new JSONObject(true);
			Store.User v = c.store.user(h.getString("cRecipient"));
			o.put("state", "1".equals(h.getString("state")) && v != null ? 1 : 0);
			if (v != null) {
				o.put("userId", v.id);
				o.put("easemobId", easemobId(v));
				o.put("cName", v.name());
				o.put("cAvatar", v.info.getString("cAvatar"));
			}
			return Reply.ok(o);
		});
		s.handle("microPower/cancelHelp.action", c -> {
			JSONObject h = mp.helps.get(c.p("helpId"));
			if (h == null || !c.me.id.equals(h.getString("iCreater"))) {
				return Reply.error(1, "No such request");
			}
			if (!"2".equals(h.getString("state"))) {
				return Reply.soft("The request is no longer waiting");
			}
			h.put("state", "3");
			return Reply.ok("Cancelled", null);
		});
		// NeedHelpItem[]: the waiting requests sent to me.
		s.handle("microPower/needHelp.action", c -> {
			JSONArray list = new JSONArray();
			for (JSONObject h : mp.helps.values()) {
				if ("2".equals(h.getString("state")) && h.getJSONArray("candidates").contains(c.me.id)) {
					JSONObject o = new JSONObject(true);
					for (String f : new String[] { "id", "userId", "iHelpContentType", "cHelpContent", "iVoiceTime" }) {
						o.put(f, h.get(f));
					}
					list.add(o);
				}
			}
			return Reply.ok(list);
		});
		s.handle("microPower/findHelpDetailsById.action", c -> {
			JSONObject h = mp.helps.get(c.p("helpId"));
			if (h == null) {
				return Reply.error(1, "No such request");
			}
			return Reply.ok(mp.detail(h));
		});
		s.handle("microPower/acceptHelp.action", c -> mp.accept(c.me, c.p("helpId")));
		s.handle("microPower/updateForEvaluation.action", c -> {
			JSONObject h = mp.helps.get(c.p("helpId"));
			if (h == null || !c.me.id.equals(h.getString("iCreater")) || !"1".equals(h.getString("state"))) {
				return Reply.error(1, "Only an answered request of yours can be rated");
			}
			int score = c.i("score", 0);
			if (score < 1 || score > 5) {
				return Reply.error(1, "Give 1 to 5 stars");
			}
			if ("1".equals(h.getString("appraisalState"))) {
				return Reply.error(1, "Rated already");
			}
			h.put("iScore", score);
			h.put("cComment", c.p("comment"));
			h.put("appraisalState", "1");
			return Reply.ok("Thank you", null);
		});
		s.handle("microPower/updateForComplaint.action", c -> {
			JSONObject h = mp.helps.get(c.p("helpId"));
			if (h == null || !c.me.id.equals(h.getString("cRecipient"))) {
				return Reply.error(1, "Only the volunteer who answered can complain");
			}
			if (!c.has("complaint")) {
				return Reply.error(1, "Say what went wrong");
			}
			if (!h.getString("cComplaint").isEmpty()) {
				return Reply.error(1, "Complained already");
			}
			h.put("cComplaint", c.p("complaint"));
			return Reply.ok("Complaint sent", null);
		});
		// MicroHelpItem[], newest first, 20 a page; type 1 the ones I answered, 2 the ones I asked;
		// id: the last item of the page before.
		s.handle("microPower/findHelpHistory.action", c -> {
			String role = c.i("type", 0) == 1 ? "cRecipient" : "iCreater";
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject h : mp.helps.values()) {
				if (c.me.id.equals(h.getString(role))) {
					mine.add(h);
				}
			}
			Collections.reverse(mine);
			int from = 0;
			if (c.has("id")) {
				from = mine.size();
				for (int i = 0; i < mine.size(); i++) {
					if (mine.get(i).getString("id").equals(c.p("id"))) {
						from = i + 1;
					}
				}
			}
			JSONArray list = new JSONArray();
			for (int i = from; i < mine.size() && i < from + 20; i++) {
				JSONObject h = mine.get(i);
				JSONObject d = mp.detail(h);
				Store.User other = c.store.user(role.equals("iCreater") ? h.getString("cRecipient") : h.getString("iCreater"));
				d.put("cName", other == null ? "" : other.name());
				d.put("cAvatar", other == null ? "" : other.info.getString("cAvatar"));
				list.add(d);
			}
			return Reply.ok(list);
		});
		// TopListOfHelp[]: volunteers by answered requests, most first.
		s.handle("microPower/findTopListOfHelp.action", c -> {
			Map<String, Integer> times = new LinkedHashMap<>();
			for (JSONObject h : mp.helps.values()) {
				if ("1".equals(h.getString("state"))) {
					times.merge(h.getString("cRecipient"), 1, Integer::sum);
				}
			}
			List<Map.Entry<String, Integer>> order = new ArrayList<>(times.entrySet());
			order.sort((a, b) -> b.getValue() - a.getValue());
			JSONArray list = new JSONArray();
			for (Map.Entry<String, Integer> e : order) {
				Store.User u = c.store.user(e.getKey());
				JSONObject o = new JSONObject(true);
				o.put("top", String.valueOf(list.size() + 1));
				o.put("cName", u.name());
				o.put("cAvatar", u.info.getString("cAvatar"));
				o.put("helpTimes", String.valueOf(e.getValue()));
				o.put("isMeFlag", u == c.me ? "1" : "0");
				list.add(o);
			}
			return Reply.ok(list);
		});
	}

	/** A volunteer answers a waiting request; AcceptHelp: the asker, whom the volunteer then chats with. */
	Reply accept(Store.User me, String helpId) {
		JSONObject h = helps.get(helpId);
		if (h == null) {
			return Reply.error(1, "No such request");
		}
		if (me.info.getIntValue("iVolApproveState") != 3 || me.id.equals(h.getString("iCreater"))) {
			return Reply.error(1, "Only a volunteer can answer");
		}
		if (!"2".equals(h.getString("state"))) {
			return Reply.soft("This request is no longer waiting");
		}
		h.put("state", "1");
		h.put("cRecipient", me.id);
		Store.User asker = store.user(h.getString("iCreater"));
		JSONObject o = new JSONObject(true);
		o.put("userId", asker.id);
		o.put("cName", asker.name());
		o.put("cAvatar", asker.info.getString("cAvatar"));
		o.put("easemobId", easemobId(asker));
		return Reply.ok("Accepted", o);
	}

	Set<String> traitsOf(String userId) {
		Set<String> t = userTraits.get(userId);
		return t == null ? Collections.emptySet() : t;
	}

	/** HelpDetail: the request with its asker's name and avatar. */
	JSONObject detail(JSONObject h) {
		JSONObject d = new JSONObject(true);
		for (String f : new String[] { "id", "userId", "iCreater", "cRecipient", "cHelpContent", "iHelpContentType", "iVoiceTime",
				"cTraitId", "cTraitName", "helpTime", "state", "appraisalState", "iScore", "cComment", "cComplaint" }) {
			d.put(f, h.get(f));
		}
		Store.User asker = store.user(h.getString("iCreater"));
		d.put("cName", asker.name());
		d.put("cAvatar", asker.info.getString("cAvatar"));
		return d;
	}

	static String easemobId(Store.User u) {
		return "hxid" + u.id.toLowerCase();
	}

	/** Metres between two WGS-84 points. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	// ---- for tests ----

	/** The trait ids, in list order. */
	public List<String> traitIds() {
		synchronized (store) {
			return new ArrayList<>(traits.keySet());
		}
	}

	/** Staff approve an application: the user becomes a volunteer offering the traits, at a place. */
	public void approveVolunteer(String userId, double lat, double lon, String... traitIds) {
		synchronized (store) {
			Store.User u = store.user(userId);
			u.set("iVolApproveState", 3);
			u.set("iMicroPowerFlag", 1);
			u.info.put("iLat", lat);
			u.info.put("iLon", lon);
			userTraits.put(userId, new LinkedHashSet<>(List.of(traitIds)));
		}
	}

	/** userId asks from another phone (the seekHelp params: content, lat, lon, radius, traitId, contentType, voiceTime); answers the help id. */
	public String askAs(String userId, String... params) throws Exception {
		Map<String, String> p = new HashMap<>();
		for (int i = 0; i + 1 < params.length; i += 2) {
			p.put(params[i], params[i + 1]);
		}
		synchronized (store) {
			seek.handle(new Call("microPower/seekHelp.action", p, new byte[0], server, store.user(userId)));
			return lastHelpOf(userId).getString("id");
		}
	}

	/** A volunteer answers a request from another phone. */
	public void acceptAs(String volunteerId, String helpId) {
		synchronized (store) {
			accept(store.user(volunteerId), helpId);
		}
	}

	/** Staff mark a user as one who needs help (iHelpMeFlag 1). */
	public void markNeedsHelp(String userId) {
		synchronized (store) {
			store.user(userId).set("iHelpMeFlag", 1);
		}
	}

	/** A help request as stored (a copy), or null. */
	public JSONObject help(String id) {
		synchronized (store) {
			JSONObject h = helps.get(id);
			return h == null ? null : (JSONObject) h.clone();
		}
	}

	/** The newest help request asked by userId, or null. */
	public JSONObject lastHelpOf(String userId) {
		synchronized (store) {
			JSONObject last = null;
			for (JSONObject h : helps.values()) {
				if (userId.equals(h.getString("iCreater"))) {
					last = h;
				}
			}
			return last == null ? null : (JSONObject) last.clone();
		}
	}

	/** Whether asker has a request waiting that reached volunteer (the volunteer may then see where they are). */
	boolean asksHelpOf(String askerId, String volunteerId) {
		for (JSONObject h : helps.values()) {
			if (askerId.equals(h.getString("userId")) && "2".equals(h.getString("state"))
					&& h.getJSONArray("candidates") != null && h.getJSONArray("candidates").contains(volunteerId)) {
				return true;
			}
		}
		return false;
	}

	/** Position reports and check-ins, oldest first (copies; Tracks keeps them). */
	public List<JSONObject> positions() {
		synchronized (store) {
			return new ArrayList<>(store.uploads);
		}
	}

	/** Messages kept for a user (alarms, notices, friend requests). */
	public List<JSONObject> messagesOf(String userId) {
		synchronized (store) {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject m : store.messages) {
				if (userId.equals(m.getString("userId"))) {
					list.add(m);
				}
			}
			return list;
		}
	}
}
