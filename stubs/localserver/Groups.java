// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The groups the signed-in user is in, and each group's members. */
class Groups {
	static void register(LocalServer s) {
		// an array of GroupListItem
		s.handle("friendgroup/findgroupList.action", c -> {
			Store.User owner = c.has("optId") && !c.p("optId").equals(c.me.id) ? Devices.mine(c, "optId") : c.me;
			if (owner == null) {
				return Devices.notYours();
			}
			JSONArray list = new JSONArray();
			for (Store.Group g : c.store.groupsOf(owner.id)) {
				list.add(g.json(owner.id));
			}
			return Reply.ok(list);
		});
		// CacheGroupMemberList {dataVer, result}; result is the text of an array of each member's
		// CacheUserInfo with its nickname in the group as cNickname and groupNickname.
		// Not a member (or no such group): state 1, code 201.
		s.handle("friendgroup/findgroupMemberListV2.action", c -> {
			Store.Group g = c.store.groups.get(c.p("groupId"));
			if (g == null || !g.members.containsKey(c.me.id)) {
				return Reply.error(201, "You are not in this group");
			}
			JSONArray members = new JSONArray();
			for (Map.Entry<String, String> e : g.members.entrySet()) {
				Store.User u = c.store.user(e.getKey());
				JSONObject m = u == null ? new JSONObject(true) : u.json(c.me);
				m.put("id", e.getKey());
				m.put("cNickname", e.getValue());
				m.put("groupNickname", e.getValue());
				members.add(m);
			}
			JSONObject list = new JSONObject(true);
			list.put("dataVer", String.valueOf(g.ver));
			list.put("result", members.toJSONString());
			return Reply.ok(list);
		});
	}
}
