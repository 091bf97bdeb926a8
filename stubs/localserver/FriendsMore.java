// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Friendship changes: nickname, delete, requests (addType 1 asks the other user, who accepts with
 * addFriend; addType 2 (scan, group) and 3 (contacts) befriend at once, as the app then lists them
 * as friends), the share token of a friend, and matching phone contacts to users.
 */
class FriendsMore {
	/** message type of a friend request (optId "requesterId|messageId") and of its acceptance */
	static final String REQUEST = "10_1", ACCEPTED = "11_1";

	static void register(LocalServer s) {
		s.handle("friendship/modifyNickname.action", c -> {
			Store.Friend f = c.me.friends.get(c.p("friendId"));
			if (f == null) {
				return Reply.error(404, "Not your friend");
			}
			f.nickname = c.p("nickname");
			c.me.friendsVer++;
			return Reply.ok("Nickname changed", null);
		});
		s.handle("friendship/sendFriendRequest.action", c -> {
			Store.User other = c.store.user(c.p("friendId"));
			if (other == null || other == c.me) {
				return Reply.error(404, "No such user");
			}
			if (c.me.friends.containsKey(other.id)) {
				return Reply.error(301, "Already your friend");
			}
			if (c.p("addType").equals("1")) {
				c.server.friendRequest(c.me.id, other.id);
				return Reply.ok("Request sent", null);
			}
			c.store.makeFriends(c.me, other, other.device ? Store.REL_DEVICE : Store.REL_FRIEND);
			return Reply.ok("Friend added", null);
		});
		// friendId is the request's optId ("requesterId|messageId"); a bare requester id is accepted too.
		s.handle("friendship/addFriend.action", c -> {
			String requesterId = c.p("friendId").split("\\|")[0];
			JSONObject request = null;
			for (JSONObject m : c.store.messages) {
				if (m.getString("userId").equals(c.me.id) && REQUEST.equals(m.getString("type"))
						&& requesterId.equals(m.getString("fromId")) && !m.getBooleanValue("done")) {
					request = m;
				}
			}
			Store.User requester = c.store.user(requesterId);
			if (request == null || requester == null) {
				return Reply.error(404, "No such friend request");
			}
			request.put("done", true);
			c.store.makeFriends(requester, c.me, Store.REL_FRIEND);
			JSONObject m = c.store.addMessage(requester.id, ACCEPTED, c.me.name() + " accepted your request");
			m.put("fromId", c.me.id);
			m.put("optId", c.me.id);
			return Reply.ok("Friend added", null);
		});
		// TokenId {tokenId}: the end of the link that shows this friend's position to whoever opens it.
		s.handle("friendship/userShare.action", c -> {
			if (!c.me.id.equals(c.p("userId")) && !c.me.friends.containsKey(c.p("userId"))) {
				return Reply.error(404, "Not your friend");
			}
			String token = c.store.randomHex(8);
			c.store.shareTokens.put(token, c.p("userId"));
			JSONObject t = new JSONObject(true);
			t.put("tokenId", token);
			return Reply.ok(t);
		});
		// ContactListItem[] {cTel, cAvatar, cName, id, iRegType} of the numbers that belong to users.
		s.handle("user/checkContacts.action", c -> {
			JSONArray found = new JSONArray();
			for (String tel : c.p("tels").split("\\|")) {
				Store.User u = c.store.userByLogin(tel);
				if (u != null) {
					JSONObject o = new JSONObject(true);
					o.put("cTel", tel);
					o.put("cAvatar", u.info.getString("cAvatar"));
					o.put("cName", u.name());
					o.put("id", u.id);
					o.put("iRegType", u.info.getIntValue("iRegType"));
					found.add(o);
				}
			}
			return Reply.ok(found);
		});
	}
}
