// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * My profile: edits, region table, login phone, visibility, my QR card, feedback, crash logs and
 * the help and agreement pages. Feedback and crash logs are kept as messages to "service".
 */
public class Profile {
	/** The region table: code, parent code ("" for a province), name. */
	static final String[][] GAZETTEER = {
		{ "440000", "", "Guangdong" }, { "440100", "440000", "Guangzhou" }, { "440103", "440100", "Liwan" },
		{ "440106", "440100", "Tianhe" }, { "440300", "440000", "Shenzhen" }, { "440304", "440300", "Futian" },
		{ "440305", "440300", "Nanshan" }, { "330000", "", "Zhejiang" }, { "330100", "330000", "Hangzhou" },
		{ "330102", "330100", "Shangcheng" }, { "330106", "330100", "Xihu" } };
	/** The fields user/modifyUserInfo may change. */
	static final String[] EDITABLE = { "guaGender", "cFirstConName", "cFirstConTel", "cSecondConName", "cSecondConTel",
		"cName", "dBirthday", "cAddr", "cAvatar", "cBloodType", "cMedicalHistory" };

	static void register(LocalServer s) {
		s.handle("user/modifyUserInfo.action", c -> {
			// my own information, or that of a device I look after
			Store.User d = !c.has("id") || c.p("id").equals(c.me.id) ? c.me : Devices.mine(c, "id");
			if (d == null) {
				return Reply.error(105, "You may only change your own or your device's information");
			}
			if (c.params.containsKey("cName") && !c.has("cName")) {
				return Reply.error(102, "The name cannot be empty");
			}
			if (c.has("cAd")) {
				String names = regionNames(c.p("cAd"));
				if (names == null) {
					return Reply.error(102, "Unknown region");
				}
				d.info.put("cAd", c.p("cAd"));
				d.info.put("cAdMc", names);
			}
			for (String f : EDITABLE) {
				if (c.params.containsKey(f)) {
					d.info.put(f, c.p(f));
				}
			}
			if (c.params.containsKey("tel")) {
				d.info.put("cTel", c.p("tel"));
			}
			if (c.params.containsKey("nickName") && c.me.friends.containsKey(d.id)) {
				c.me.friends.get(d.id).nickname = c.p("nickName");
				c.me.friendsVer++;
			}
			d.ver++;
			return Reply.ok("Saved", "");
		});
		// supCode: the parent's code; none gives the provinces
		s.handle("gazetteer/findGazetteerList.action", c -> {
			JSONArray list = new JSONArray();
			for (String[] row : GAZETTEER) {
				if (row[1].equals(c.p("supCode"))) {
					JSONObject o = new JSONObject(true);
					o.put("id", row[0]);
					o.put("cName", row[2]);
					list.add(o);
				}
			}
			return Reply.ok(list);
		});
		// the new number with its verify code (verifyType 3) and the current password
		s.handle("user/changeLoginName.action", c -> {
			String name = c.p("loginname");
			if (!c.me.password.equals(c.params.get("password"))) {
				return Reply.error(101, "Wrong password");
			}
			if (c.store.userByLogin(name) != null) {
				return Reply.error(103, "This number is already registered");
			}
			if (!c.store.useVerifyCode(name, "3", c.p("verifyCode"))) {
				return Reply.error(102, "Wrong verify code");
			}
			c.me.loginName = name;
			c.me.set("cTel", name);
			return Reply.ok("Your login number has been changed", "");
		});
		// type 1 hides me, 2 shows me (iShowFlag)
		s.handle("user/setInvisible.action", c -> {
			if (!c.p("type").equals("1") && !c.p("type").equals("2")) {
				return Reply.error(102, "Unknown type");
			}
			c.me.set("iShowFlag", Integer.parseInt(c.p("type")));
			return Reply.ok("", "");
		});
		// a PNG QR code of my card link: <share address>?type=1&id=<my id>
		s.handle("qr/getMyQrCodeV2.action", c -> {
			String share = c.store.setting("WEB_SHARE_SERVER");
			String text = (share == null ? c.server.base() + "share/" : share) + "?type=1&id=" + c.me.id;
			return Devices.qr(text);
		});
		s.handle("feedback/sendFeedback.action", c -> {
			if (!c.has("content")) {
				return Reply.error(102, "Please write something");
			}
			JSONObject m = c.store.addMessage("service", "feedback", c.p("content"));
			m.put("fromId", c.me.id);
			m.put("feedbackType", c.p("type"));
			return Reply.ok("Thank you", "");
		});
		// the crash screen may run before any login
		s.handleOpen("appLog/sendCrashLog.action", c -> {
			JSONObject m = c.store.addMessage("service", "crashLog", c.p("crashInfo"));
			for (String f : new String[] { "deviceType", "deviceHvga", "deviceInfo", "deviceSysInfo", "crashDate" }) {
				m.put(f, c.p(f));
			}
			return Reply.ok("", "");
		});
		s.handleOpen("appstore/help-v3.1/help.html", c -> page("Help",
				"<p>Add a watch from the menu, then follow it on the map.</p><p><a href=\"tel:4000000000\">Call the service line</a></p>"));
		s.handleOpen("partner/app-protocol.html", c -> page("User agreement",
				"<p>By using the app you agree that your position is shared with the people you choose.</p>"));
	}

	/** "Province City District" for a code in the table, or null. */
	static String regionNames(String code) {
		List<String> names = new ArrayList<>();
		for (String at = code; !at.isEmpty();) {
			String[] row = null;
			for (String[] r : GAZETTEER) {
				if (r[0].equals(at)) {
					row = r;
				}
			}
			if (row == null) {
				return null;
			}
			names.add(0, row[2]);
			at = row[1];
		}
		return String.join(" ", names);
	}

	static Reply page(String title, String body) {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>";
		return Reply.raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** For tests: what the service received of a type ("feedback", "crashLog"), oldest first. */
	public static List<JSONObject> received(LocalServer s, String type) {
		synchronized (s.store()) {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject m : s.store().messages) {
				if (m.getString("userId").equals("service") && m.getString("type").equals(type)) {
					list.add(m);
				}
			}
			return list;
		}
	}
}
