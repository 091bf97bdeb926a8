// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server knows, in memory. Each method is synchronized on the store; the server also
 * runs every handler while holding the store's lock, so handlers may use the fields directly.
 */
public class Store {
	/** iRegType of a person using the app; a device has another type (1). */
	public static final int REG_APP = 5, REG_DEVICE = 1;
	/** iRelationShip of a friend list entry: 1 another app user, 2 a device I look after. */
	public static final int REL_FRIEND = 1, REL_DEVICE = 2;

	/** A person or a device. info holds the CacheUserInfo fields the app reads, by their JSON names. */
	public static class User {
		public final String id;
		public String loginName = "", password = "", sn = "", outKey = "";
		/** the push client id and the chat password (see Messages) */
		public String pushId = "", chatPwd = "";
		public boolean device, visitor;
		public final JSONObject info = new JSONObject(true);
		/** bumped on every change; the app sends the version it holds and gets only newer ones */
		public int ver = 1;
		/** friend id -> the nickname I gave them and the relation */
		public final Map<String, Friend> friends = new LinkedHashMap<>();
		public int friendsVer = 1;

		User(String id) {
			this.id = id;
		}

		public String name() {
			return info.getString("cName");
		}

		public void set(String field, Object value) {
			info.put(field, value);
			ver++;
		}

		/** The CacheUserInfo JSON the app parses. */
		public JSONObject json() {
			JSONObject o = new JSONObject(true);
			o.putAll(info);
			o.put("dataVer", String.valueOf(ver));
			return o;
		}

		/** A person who hid (iShowFlag 1) shows their position to nobody but themselves. */
		public boolean hiddenFrom(User viewer) {
			return viewer != this && info.getIntValue("iShowFlag") == 1;
		}

		/** The CacheUserInfo JSON as viewer sees it: without the position when hidden from them. */
		public JSONObject json(User viewer) {
			JSONObject o = json();
			if (hiddenFrom(viewer)) {
				o.put("iLat", 0.0);
				o.put("iLon", 0.0);
				o.put("cRoad", "");
			}
			return o;
		}
	}

	public static class Friend {
		public String nickname;
		public int relation;

		Friend(String nickname, int relation) {
			this.nickname = nickname;
			this.relation = relation;
		}
	}

	public static class Group {
		public final String id;
		public String name, hostId, targetName = "", targetAddress = "", endTime = "";
		public int type = 1, rescueType = 1;
		public double lat, lon;
		/** member id -> nickname in this group */
		public final Map<String, String> members = new LinkedHashMap<>();
		public int ver = 1;

		Group(String id) {
			this.id = id;
		}

		/** The GroupListItem JSON as the given member sees it. */
		public JSONObject json(String viewerId) {
			JSONObject o = new JSONObject(true);
			o.put("id", id);
			o.put("groupName", name);
			o.put("cGuardianId", hostId);
			o.put("isMine", hostId.equals(viewerId) ? 1 : 0);
			o.put("memberNum", members.size());
			o.put("memberName", members.containsKey(viewerId) ? members.get(viewerId) : "");
			o.put("iType", type);
			o.put("iRescueType", rescueType);
			o.put("iLat", lat);
			o.put("iLon", lon);
			o.put("targetName", targetName);
			o.put("cTargetAddress", targetAddress);
			return o;
		}
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, Group> groups = new LinkedHashMap<>();
	/** account|verifyType -> code, and account -> the last code made for it */
	final Map<String, String> verifyCodes = new HashMap<>();
	final Map<String, String> lastCodes = new HashMap<>();
	/** messages (alarms and notices), each a JSON object with at least id, userId, type, time */
	final List<JSONObject> messages = new ArrayList<>();
	final Map<String, String> settings = new LinkedHashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	/** position uploads in the order they came, each {userId, lat, lon, road, sos} (Devices.java) */
	public final List<JSONObject> uploads = new ArrayList<>();
	final Set<String> uploadTokens = new HashSet<>();
	/** share token -> the user whose position it shows */
	final Map<String, String> shareTokens = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 10000;

	Store() {
		settings.put("version", "3.1.1");
		settings.put("versioncode", "1");
		settings.put("compatibleVersioncode", "0");
		settings.put("description", "");
		settings.put("FRIEND_GROUP_RANGE", "20");
		settings.put("MICRO_POWER_TIMEOUT", "30");
		settings.put("VOLUNTEER_AVATAR", "");
		settings.put("EXIGENCY_ALARM", "");
		settings.put("UPDATE_FLUSH_TIME", "{\"FLUSH_TIME\":10,\"BASE_FLUSH_TIME\":60,\"UPDATE_TIME\":30,\"BASE_UPDATE_TIME\":300}");
		settings.put("REMOTE_RECORDING_TIME_OUT", "30");
		settings.put("WHITELIST_MAX_NUM", "10");
		settings.put("LOVETELS_MAX_NUM", "3");
		settings.put("LOGIN_INTERVAL", "60");
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public synchronized String randomHex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", random.nextInt(256)));
		}
		return sb.toString();
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public synchronized String setting(String key) {
		return settings.get(key);
	}

	public synchronized void setSetting(String key, String value) {
		if (value == null) {
			settings.remove(key);
		} else {
			settings.put(key, value);
		}
	}

	/** A new user with every CacheUserInfo field present (blank), so the app never reads a null. */
	public synchronized User newUser(String name, int regType) {
		User u = new User(newId());
		for (String f : new String[] { "cVer", "cAd", "cTel", "cIdCode", "cAddr", "cFirstConName", "cFirstConTel",
				"cSecondConName", "cSecondConTel", "cBloodType", "cMedicalHistory", "iNo", "cSensor", "cAvatar", "cAdMc",
				"cMd5", "cRoad", "guaGender", "dBirthday", "dValidity", "cVolCode", "groupNickname", "friendNickname",
				"alarmType", "alarmInfo", "alarmMessageId", "alarmOptId" }) {
			u.info.put(f, "");
		}
		for (String f : new String[] { "iMicroPowerFlag", "iBattery", "iVolApproveState", "iHelpMeFlag", "iShowFlag", "iEscortDays" }) {
			u.info.put(f, 0);
		}
		u.info.put("id", u.id);
		// 1: never applied to be a volunteer (2 under review, 3 approved, 4 refused)
		u.info.put("iVolApproveState", 1);
		u.info.put("cName", name);
		u.info.put("iRegType", regType);
		u.info.put("iState", "1");
		u.info.put("iChangeSim", "0");
		u.info.put("iLat", 0.0);
		u.info.put("iLon", 0.0);
		u.info.put("dRcvTime", now());
		users.put(u.id, u);
		return u;
	}

	/** A registered person who logs in with loginName (a phone number) and password. */
	public synchronized User addPerson(String loginName, String password, String name) {
		User u = newUser(name, REG_APP);
		u.loginName = loginName;
		u.password = password;
		u.info.put("cTel", loginName);
		return u;
	}

	public synchronized User user(String id) {
		return id == null ? null : users.get(id);
	}

	public synchronized User userByLogin(String loginName) {
		for (User u : users.values()) {
			if (!u.device && !u.loginName.isEmpty() && u.loginName.equals(loginName)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userBySn(String sn) {
		for (User u : users.values()) {
			if (u.device && u.sn.equals(sn)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByOutKey(String outKey) {
		for (User u : users.values()) {
			if (u.outKey.equals(outKey)) {
				return u;
			}
		}
		return null;
	}

	public synchronized String issueToken(User u) {
		String ak = randomHex(16);
		tokens.put(ak, u.id);
		return ak;
	}

	public synchronized User userByToken(String ak) {
		return ak == null ? null : user(tokens.get(ak));
	}

	public synchronized void dropToken(String ak) {
		tokens.remove(ak);
	}

	/** Makes a 6-digit code for account and verifyType, keeps it, and returns it. */
	public synchronized String newVerifyCode(String account, String verifyType) {
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(account + "|" + verifyType, code);
		lastCodes.put(account, code);
		return code;
	}

	/** True (and the code is used up) when code is the one last made for account and verifyType. */
	public synchronized boolean useVerifyCode(String account, String verifyType, String code) {
		String key = account + "|" + verifyType;
		if (code == null || !code.equals(verifyCodes.get(key))) {
			return false;
		}
		verifyCodes.remove(key);
		return true;
	}

	public synchronized String lastVerifyCode(String account) {
		return lastCodes.get(account);
	}

	/** a lists b as a friend (and b lists a), with the given relation as seen from a. */
	public synchronized void makeFriends(User a, User b, int relation) {
		a.friends.put(b.id, new Friend("", relation));
		a.friendsVer++;
		b.friends.put(a.id, new Friend("", REL_FRIEND));
		b.friendsVer++;
	}

	public synchronized Group addGroup(User host, String name) {
		Group g = new Group(newId());
		g.name = name;
		g.hostId = host.id;
		groups.put(g.id, g);
		join(g, host);
		Messages.chatGroup(g);
		return g;
	}

	public synchronized void join(Group g, User u) {
		g.members.put(u.id, u.name());
		g.ver++;
	}

	public synchronized List<Group> groupsOf(String userId) {
		List<Group> list = new ArrayList<>();
		for (Group g : groups.values()) {
			if (g.members.containsKey(userId)) {
				list.add(g);
			}
		}
		return list;
	}

	/** A device is a user too (iRegType 1); its sn is also its cMd5 and iNo. */
	public synchronized User addDevice(String sn, String name) {
		User d = userBySn(sn);
		if (d == null) {
			d = newUser(name, REG_DEVICE);
			d.device = true;
			d.sn = sn;
			d.info.put("cMd5", sn);
			d.info.put("iNo", sn);
			d.info.put("cSensor", "1111111111111111");
		}
		return d;
	}

	public synchronized JSONObject addMessage(String userId, String type, String content) {
		JSONObject m = new JSONObject(true);
		m.put("id", newId());
		m.put("userId", userId);
		m.put("type", type);
		m.put("content", content);
		m.put("time", now());
		m.put("read", false);
		messages.add(m);
		return m;
	}

	/** A message (MessageListItem cOptType) to userId about optId, e.g. a friend request or a group invite; see Messages. */
	public synchronized JSONObject addMessage(String userId, String optType, String optId, String title, String content) {
		JSONObject m = addMessage(userId, optType, content);
		m.put("optId", optId);
		m.put("title", title);
		return m;
	}
}
