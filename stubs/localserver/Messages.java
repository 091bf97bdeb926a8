// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The signed-in user's messages (MessageListItem) by category (MsgCategoryItem), the push client id
 * and the chat (Easemob) accounts of users and groups. A message's cOptType decides its category:
 * alarms (x_3, 60_1), friends (x_1), groups (x_2), the rest system.
 */
public class Messages {
	static final String[][] CATEGORIES = { { "1", "Alarm messages" }, { "2", "Friend messages" },
			{ "3", "Group messages" }, { "4", "System messages" } };
	static final int PAGE = 10;

	static void register(LocalServer s) {
		s.handle("message/findMessageCategory.action", c -> {
			JSONArray list = new JSONArray();
			for (String[] cat : CATEGORIES) {
				int unread = 0;
				for (JSONObject m : mine(c, cat[0])) {
					unread += m.getBooleanValue("read") ? 0 : 1;
				}
				JSONObject o = new JSONObject(true);
				o.put("id", cat[0]);
				o.put("cName", cat[1]);
				o.put("num", unread);
				list.add(o);
			}
			return Reply.ok(list);
		});
		// type = category; historyOrNewest 1: a page older than id, 2: all newer than id, none: the newest page.
		s.handle("message/findMessagePageList.action", c -> {
			List<JSONObject> all = mine(c, c.p("type"));
			long id = c.has("id") ? Long.parseLong(c.p("id")) : 0;
			JSONArray list = new JSONArray();
			for (int i = all.size() - 1; i >= 0; i--) {
				long mid = all.get(i).getLongValue("id");
				if (c.p("historyOrNewest").equals("2")) {
					if (mid > id) {
						list.add(item(c.store, all.get(i)));
					}
				} else if (list.size() < PAGE && (!c.p("historyOrNewest").equals("1") || mid < id)) {
					list.add(item(c.store, all.get(i)));
				}
			}
			return Reply.ok(list);
		});
		s.handle("message/updateReadState.action", c -> {
			JSONObject m = find(c, c.p("messageId"));
			if (m == null) {
				return Reply.error(404, "No such message");
			}
			m.put("read", true);
			return Reply.ok("");
		});
		// type 1: one message (messageId); type 2: a whole category (categoryId).
		s.handle("message/deleteMessage.action", c -> {
			List<JSONObject> gone = new ArrayList<>();
			if (c.p("type").equals("2")) {
				gone.addAll(mine(c, c.p("categoryId")));
			} else if (find(c, c.p("messageId")) != null) {
				gone.add(find(c, c.p("messageId")));
			} else {
				return Reply.error(404, "No such message");
			}
			c.store.messages.removeAll(gone);
			return Reply.ok("Deleted", "");
		});
		s.handle("message/findUnreadMessage.action", c -> {
			int unread = 0;
			for (JSONObject m : mine(c, null)) {
				unread += m.getBooleanValue("read") ? 0 : 1;
			}
			JSONObject o = new JSONObject(true);
			o.put("unreadMessage", unread);
			return Reply.ok(o);
		});
		// The push client id (baiduUserId) that the server would push this user's messages to.
		s.handle("user/updatePushInfo.action", c -> {
			if (!c.has("baiduUserId")) {
				return Reply.soft("No client id");
			}
			c.me.pushId = c.p("baiduUserId");
			return Reply.ok("");
		});
		// ids "a|b|me": the chat account of each user; only the signed-in user gets a password.
		s.handle("easemob/findEasemobUsers.action", c -> {
			JSONArray list = new JSONArray();
			for (String id : c.p("ids").split("\\|")) {
				Store.User u = c.store.user(id);
				if (u != null) {
					if (u == c.me && u.chatPwd.isEmpty()) {
						u.chatPwd = c.store.randomHex(8);
					}
					JSONObject o = new JSONObject(true);
					o.put("id", u.id);
					o.put("easemobId", chatId(u.id));
					o.put("easemobPwd", u == c.me ? u.chatPwd : "");
					list.add(o);
				}
			}
			return Reply.ok(list);
		});
		// ids "g1|g2": the chat group of each group the signed-in user is in.
		s.handle("easemob/findEasemobGroups.action", c -> {
			JSONArray list = new JSONArray();
			for (String id : c.p("ids").split("\\|")) {
				Store.Group g = c.store.groups.get(id);
				if (g != null && g.members.containsKey(c.me.id)) {
					JSONObject o = new JSONObject(true);
					o.put("id", g.id);
					o.put("easemobGroupId", chatGroupId(g.id));
					list.add(o);
				}
			}
			return Reply.ok(list);
		});
	}

	/** A user's chat name: "hxid" and the lower-cased id, as the app builds it. */
	public static String chatId(String userId) {
		return "hxid" + userId.toLowerCase();
	}

	public static String chatGroupId(String groupId) {
		return "hxgroup" + groupId;
	}

	/** Creates or renames the group's chat group on the chat server stand-in, as a server does through the chat service. */
	static void chatGroup(Store.Group g) {
		EMGroupManager.getInstance().createGroup(chatGroupId(g.id), g.name);
	}

	static String category(String optType) {
		if (optType.endsWith("_3") || optType.equals("60_1")) {
			return "1";
		}
		return optType.endsWith("_1") ? "2" : optType.endsWith("_2") ? "3" : "4";
	}

	/** The cOptType of a stored message (an alarm keeps its alarmType). */
	static String optType(JSONObject m) {
		return "alarm".equals(m.getString("type")) ? m.getString("alarmType") : m.getString("type");
	}

	/** The signed-in user's messages in a category (all if null), oldest first. */
	static List<JSONObject> mine(Call c, String category) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : c.store.messages) {
			if (c.me.id.equals(m.getString("userId")) && (category == null || category.equals(category(optType(m))))) {
				list.add(m);
			}
		}
		return list;
	}

	static JSONObject find(Call c, String id) {
		for (JSONObject m : mine(c, null)) {
			if (m.getString("id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** The MessageListItem JSON of a stored message; iReadState "1" is unread. */
	static JSONObject item(Store store, JSONObject m) {
		String optId = m.containsKey("optId") ? m.getString("optId") : m.getString("fromId");
		String title = m.getString("title");
		if (title == null) {
			Store.User from = store.user(m.getString("fromId"));
			title = from != null ? from.name() : CATEGORIES[Integer.parseInt(category(optType(m))) - 1][1];
		}
		JSONObject o = new JSONObject(true);
		o.put("id", m.getString("id"));
		o.put("cOptType", optType(m));
		o.put("cOptId", optId == null ? "" : optId);
		o.put("cOptTitle", title);
		// the row's content line (MessageListAdapter)
		o.put("title", m.getString("content"));
		o.put("cContent", m.getString("content"));
		o.put("applyId", m.containsKey("applyId") ? m.getString("applyId") : "");
		o.put("dCreated", m.getString("time"));
		o.put("iReadState", m.getBooleanValue("read") ? "0" : "1");
		return o;
	}

	// ---- for tests ----

	/** Stores a message for userId; returns its id. */
	public static String add(LocalServer s, String userId, String optType, String optId, String title, String content) {
		return s.store().addMessage(userId, optType, optId, title, content).getString("id");
	}

	/** The MessageListItem JSON of userId's messages, oldest first. */
	public static List<JSONObject> of(LocalServer s, String userId) {
		synchronized (s.store()) {
			List<JSONObject> list = new ArrayList<>();
			for (Iterator<JSONObject> it = s.store().messages.iterator(); it.hasNext();) {
				JSONObject m = it.next();
				if (userId.equals(m.getString("userId"))) {
					list.add(item(s.store(), m));
				}
			}
			return list;
		}
	}

	/** The push client id the user's app last sent, or "". */
	public static String pushId(LocalServer s, String userId) {
		synchronized (s.store()) {
			return s.store().user(userId).pushId;
		}
	}
}
