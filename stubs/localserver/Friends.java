// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The signed-in user's friend list and user info (by id with versions, or a search by phone). */
class Friends {
	static void register(LocalServer s) {
		// CacheFriendList {dataVer, result}; result is the text of a CacheFriendListItem array.
		s.handle("friendship/findfriendsListV2.action", c -> {
			Store.User owner = c.has("optId") && !c.p("optId").equals(c.me.id) ? Devices.mine(c, "optId") : c.me;
			if (owner == null) {
				return Devices.notYours();
			}
			JSONArray items = new JSONArray();
			for (Map.Entry<String, Store.Friend> e : owner.friends.entrySet()) {
				JSONObject f = new JSONObject(true);
				f.put("cFriendId", e.getKey());
				f.put("cNickname", e.getValue().nickname);
				f.put("iRelationShip", e.getValue().relation);
				items.add(f);
			}
			JSONObject list = new JSONObject(true);
			list.put("dataVer", String.valueOf(owner.friendsVer));
			list.put("result", items.toJSONString());
			return Reply.ok(list);
		});
		// type 1: accounts = "id,dataVer|id,dataVer", answers the users whose version differs.
		// type 3: accounts = a phone number, answers that user (state 1 code 301 if already a friend, 404 if none,
		// an empty number too). No accounts otherwise: answers the signed-in user.
		s.handle("user/findUserInfoV2.action", c -> {
			JSONArray users = new JSONArray();
			if (!c.has("accounts") && !c.p("type").equals("3")) {
				users.add(c.me.json());
			} else if (c.p("type").equals("3")) {
				Store.User u = c.store.userByLogin(c.p("accounts"));
				if (u == null) {
					return Reply.error(404, "No user with this number");
				}
				if (u == c.me || c.me.friends.containsKey(u.id)) {
					return Reply.error(301, "Already your friend");
				}
				users.add(u.json());
			} else {
				for (String pair : c.p("accounts").split("\\|")) {
					String[] idVer = pair.split(",");
					Store.User u = c.store.user(idVer[0]);
					if (u != null && !(idVer.length > 1 && idVer[1].equals(String.valueOf(u.ver)))) {
						users.add(u.json(c.me));
					}
				}
			}
			return Reply.ok(users);
		});
	}
}
