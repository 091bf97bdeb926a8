// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The home map's group endpoints (create, edit, target, emergency, share and join by token, members,
 * leave or dissolve) and the members' latest positions and alarms the map polls.
 */
public class HomeMap {
	static void register(LocalServer s) {
		// share token -> group id, made by groupShare and the group QR card, used by addShareGroup
		final Map<String, String> shareTokens = new HashMap<>();

		// groupName, ids "a|b" (friends), optional endTime and target {targetName, lat, lon, cTargetAddress}
		s.handle("friendgroup/addGroup.action", c -> {
			if (!c.has("groupName")) {
				return Reply.soft("Group name missing");
			}
			String[] ids = c.has("ids") ? c.p("ids").split("\\|") : new String[0];
			for (String id : ids) {
				if (!c.me.friends.containsKey(id)) {
					return Reply.soft("Only friends can be added");
				}
			}
			if (ids.length + 1 > maxMembers(c)) {
				return Reply.soft("Too many members");
			}
			Store.Group g = c.store.addGroup(c.me, c.p("groupName"));
			for (String id : ids) {
				c.store.join(g, c.store.user(id));
			}
			g.endTime = c.p("endTime");
			setTarget(c, g);
			return Reply.ok("Group created", g.json(c.me.id));
		});
		// GroupDetailInfo of a group I am in
		s.handle("friendgroup/findgroupDetailInfo.action", c -> {
			Store.Group g = myGroup(c);
			if (g == null) {
				return Reply.error(201, "You are not in this group");
			}
			JSONObject o = new JSONObject(true);
			o.put("id", g.id);
			o.put("groupName", g.name);
			o.put("cGuardianId", g.hostId);
			o.put("memberNum", g.members.size());
			o.put("rescueType", g.rescueType);
			o.put("numCode", Integer.parseInt(g.id));
			o.put("dEndTime", g.endTime);
			o.put("targetName", g.targetName);
			o.put("iLat", g.lat);
			o.put("iLon", g.lon);
			o.put("iType", g.type);
			return Reply.ok(o);
		});
		// groupName and endTime: the host only; a target {targetName, lat, lon, cTargetAddress}: any member
		s.handle("friendgroup/updateGroupInfo.action", c -> {
			Store.Group g = myGroup(c);
			if (g == null) {
				return Reply.error(201, "You are not in this group");
			}
			if ((c.has("groupName") || c.has("endTime")) && !g.hostId.equals(c.me.id)) {
				return Reply.soft("Only the host can change the group");
			}
			if (c.has("groupName")) {
				g.name = c.p("groupName");
				Messages.chatGroup(g);
			}
			if (c.has("endTime")) {
				g.endTime = c.p("endTime");
			}
			setTarget(c, g);
			g.ver++;
			return Reply.ok("Saved", "");
		});
		// rescueType 2 = emergency on, 1 = off; the host only
		s.handle("friendgroup/updateRescueType.action", c -> {
			Store.Group g = myGroup(c);
			if (g == null || !g.hostId.equals(c.me.id)) {
				return Reply.soft("Only the host can change the emergency mode");
			}
			int type = c.i("rescueType", 0);
			if (type != 1 && type != 2) {
				return Reply.soft("Unknown emergency mode");
			}
			g.rescueType = type;
			return Reply.ok(type == 2 ? "Emergency mode on" : "Emergency mode off", "");
		});
		// result: the text whose scan joins the group (a new token each time)
		s.handle("friendgroup/groupShare.action", c -> {
			Store.Group g = myGroup(c);
			if (g == null) {
				return Reply.error(201, "You are not in this group");
			}
			String token = c.store.randomHex(8);
			shareTokens.put(token, g.id);
			return Reply.ok("Shared", "backey://GROUP-" + token);
		});
		// the group's QR card: a PNG of the text groupShare answers, for a member
		s.handle("qr/getGroupQrCodeV2.action", c -> {
			Store.Group g = myGroup(c);
			if (g == null) {
				return Reply.raw(404, "text/plain", new byte[0]);
			}
			String token = c.store.randomHex(8);
			shareTokens.put(token, g.id);
			return Devices.qr("backey://GROUP-" + token);
		});
		// tokenId from a shared group's QR
		s.handle("friendgroup/addShareGroup.action", c -> {
			Store.Group g = c.store.groups.get(shareTokens.get(c.p("tokenId")));
			if (g == null) {
				return Reply.error(404, "This share has expired");
			}
			if (g.members.containsKey(c.me.id)) {
				return Reply.soft("You are already in " + g.name);
			}
			if (g.members.size() >= maxMembers(c)) {
				return Reply.soft("The group is full");
			}
			c.store.join(g, c.me);
			return Reply.ok("You joined " + g.name, "");
		});
		// ids "a|b": friends (people or devices) of mine, added by any member
		s.handle("friendgroup/addGroupMember.action", c -> {
			String[] ids = c.p("ids").split("[|,]");
			for (String groupId : c.p("groupId").split("[|,]")) {
				Store.Group g = c.store.groups.get(groupId);
				if (g == null || !g.members.containsKey(c.me.id)) {
					return Reply.error(201, "You are not in this group");
				}
				for (String id : ids) {
					if (!c.me.friends.containsKey(id)) {
						return Reply.soft("Only friends can be added");
					}
				}
				if (g.members.size() + ids.length > maxMembers(c)) {
					return Reply.soft("Too many members");
				}
				for (String id : ids) {
					c.store.join(g, c.store.user(id));
				}
			}
			return Reply.ok("Added", "");
		});
		// my own nickname in the group, or (the host) any member's
		s.handle("friendgroup/modifyGroupNickname.action", c -> {
			Store.Group g = myGroup(c);
			String id = c.p("id");
			if (g == null || !g.members.containsKey(id)) {
				return Reply.error(201, "Not in this group");
			}
			if (!id.equals(c.me.id) && !g.hostId.equals(c.me.id)) {
				return Reply.soft("Only the host can rename members");
			}
			g.members.put(id, c.p("nickname"));
			g.ver++;
			return Reply.ok("Saved", "");
		});
		// the host removes a member (not himself)
		s.handle("friendgroup/deleteMember.action", c -> {
			Store.Group g = myGroup(c);
			if (g == null || !g.hostId.equals(c.me.id) || c.p("id").equals(c.me.id)) {
				return Reply.soft("Only the host can remove members");
			}
			if (g.members.remove(c.p("id")) == null) {
				return Reply.soft("Not in this group");
			}
			g.ver++;
			return Reply.ok("Removed", "");
		});
		// the host dissolves the group, a member leaves it; optId: a device of mine leaves it
		s.handle("friendgroup/deleteGroup.action", c -> {
			Store.Group g = myGroup(c);
			String leaver = c.has("optId") ? c.p("optId") : c.me.id;
			if (g == null && c.has("optId")) {
				g = c.store.groups.get(c.p("groupId"));
			}
			if (g == null || !g.members.containsKey(leaver)
					|| (!leaver.equals(c.me.id) && !c.me.friends.containsKey(leaver))) {
				return Reply.error(201, "Not in this group");
			}
			if (g.hostId.equals(leaver)) {
				c.store.groups.remove(g.id);
				return Reply.ok("Group dissolved", "");
			}
			g.members.remove(leaver);
			g.ver++;
			return Reply.ok("Left the group", "");
		});
		// ids: users or devices ("a|b"); [ActiveTrackItem] with the last position of each that has one
		// and does not hide it from me
		s.handle("track/findActiveTrackList.action", c -> {
			JSONArray list = new JSONArray();
			for (String id : c.p("ids").split("\\|")) {
			Store.User u = c.store.user(id);
			if (!canSee(c, u)) {
				return Reply.error(501, "No such member");
			}
			if ((u.info.getDoubleValue("iLat") != 0 || u.info.getDoubleValue("iLon") != 0) && !u.hiddenFrom(c.me)) {
				JSONObject t = new JSONObject(true);
				t.put("id", u.id);
				t.put("dRcvTime", u.info.getString("dRcvTime"));
				t.put("iLat", u.info.getDoubleValue("iLat"));
				t.put("iLon", u.info.getDoubleValue("iLon"));
				t.put("cRoad", u.info.getString("cRoad"));
				t.put("cGpsFlag", u.info.containsKey("cGpsFlag") ? u.info.getString("cGpsFlag") : "G");
				t.put("iBattery", u.info.getIntValue("iBattery"));
				t.put("btsNum", 0);
				list.add(t);
			}
			}
			return Reply.ok(list);
		});
		// ids: one user or device; [ALARM_INFO] while it has an alarm raised, else []
		s.handle("track/findAlarmInfo.action", c -> {
			Store.User u = c.store.user(c.p("ids"));
			if (!canSee(c, u)) {
				return Reply.error(501, "No such member");
			}
			JSONArray list = new JSONArray();
			if (!u.info.getString("alarmType").isEmpty()) {
				JSONObject a = new JSONObject(true);
				a.put("messageId", u.info.getString("alarmMessageId"));
				a.put("optId", u.info.getString("alarmOptId"));
				a.put("userId", u.id);
				a.put("alarmType", u.info.getString("alarmType"));
				a.put("info", u.info.getString("alarmInfo"));
				list.add(a);
			}
			return Reply.ok(list);
		});
	}

	/** For tests: a group's GroupListItem JSON as its host sees it, with members {id: nickname}; null if gone. */
	public static JSONObject group(LocalServer s, String id) {
		synchronized (s.store()) {
			Store.Group g = s.store().groups.get(id);
			if (g == null) {
				return null;
			}
			JSONObject o = g.json(g.hostId);
			o.put("members", new JSONObject(new java.util.LinkedHashMap<String, Object>(g.members)));
			o.put("endTime", g.endTime);
			return o;
		}
	}

	/** For tests: the first group of that name, as group(s, id) gives it; null if none. */
	public static JSONObject groupNamed(LocalServer s, String name) {
		synchronized (s.store()) {
			for (Store.Group g : s.store().groups.values()) {
				if (g.name.equals(name)) {
					return group(s, g.id);
				}
			}
			return null;
		}
	}

	/** The group named by groupId when I am in it, else null. */
	private static Store.Group myGroup(Call c) {
		Store.Group g = c.store.groups.get(c.p("groupId"));
		return g != null && g.members.containsKey(c.me.id) ? g : null;
	}

	private static void setTarget(Call c, Store.Group g) {
		if (c.has("targetName")) {
			g.targetName = c.p("targetName");
			g.targetAddress = c.p("cTargetAddress");
			g.lat = c.d("lat", 0);
			g.lon = c.d("lon", 0);
		}
	}

	private static int maxMembers(Call c) {
		return Integer.parseInt(c.store.setting("FRIEND_GROUP_RANGE"));
	}

	/** Me, a friend of mine, or someone in a group with me. */
	private static boolean canSee(Call c, Store.User u) {
		if (u == null) {
			return false;
		}
		if (u == c.me || c.me.friends.containsKey(u.id) || MicroPower.of(c.server).asksHelpOf(u.id, c.me.id)) {
			return true;
		}
		for (Store.Group g : c.store.groupsOf(c.me.id)) {
			if (g.members.containsKey(u.id)) {
				return true;
			}
		}
		return false;
	}
}
