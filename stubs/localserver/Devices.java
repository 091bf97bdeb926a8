// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * Watches: adding one, its profile, the commands and settings sent to it (each save answers the SMS
 * text the app sends to the watch), its QR card, products and orders, and its check-ins.
 */
public class Devices {
	/** device -> setting name (clock, silence, vibrate, whitelist, loveTels, interval, gps) -> saved JSON */
	static final Map<Store.User, JSONObject> settings = Collections.synchronizedMap(new WeakHashMap<>());
	/** device -> commands sent to it (listen, vibrate, shutdown, sos) */
	static final Map<Store.User, List<String>> commands = Collections.synchronizedMap(new WeakHashMap<>());

	static JSONObject of(Store.User d) {
		return settings.computeIfAbsent(d, k -> new JSONObject(true));
	}

	/** For tests: the watch's saved setting (clock, whitelist, loveTels, ...), or null. */
	public static Object setting(LocalServer s, String sn, String name) {
		synchronized (s.store()) {
			return of(s.store().userBySn(sn)).get(name);
		}
	}

	/** For tests: the commands the watch has been sent, oldest first. */
	public static List<String> commands(LocalServer s, String sn) {
		synchronized (s.store()) {
			List<String> list = commands.get(s.store().userBySn(sn));
			return list == null ? new ArrayList<>() : new ArrayList<>(list);
		}
	}

	/** For tests: whether the user or device is in the group. */
	public static boolean inGroup(LocalServer s, String groupId, String id) {
		synchronized (s.store()) {
			Store.Group g = s.store().groups.get(groupId);
			return g != null && g.members.containsKey(id);
		}
	}

	/** For tests: the watch checks in (optType 0) or out (1), told to each of its friends. */
	public static void signIn(LocalServer s, String sn, String optType, String content) {
		synchronized (s.store()) {
			Store.User d = s.store().userBySn(sn);
			for (String friendId : d.friends.keySet()) {
				JSONObject m = s.store().addMessage(friendId, "signIn", content);
				m.put("fromId", d.id);
				m.put("optType", optType);
			}
		}
	}

	/**
	 * For tests: the watch uploads a recording. The file is kept under a new key (served at
	 * file/<key>) and each of the watch's friends gets a 70_0 message: cOptId the key, applyId the
	 * watch. Returns the key.
	 */
	public static String recording(LocalServer s, String sn, byte[] audio) {
		synchronized (s.store()) {
			Store.User d = s.store().userBySn(sn);
			String key = "rec" + s.store().randomHex(8) + ".amr";
			s.store().files.put(key, audio);
			for (String friendId : d.friends.keySet()) {
				s.store().addMessage(friendId, "70_0", key, d.name(), "Recording").put("applyId", d.id);
			}
			return key;
		}
	}

	/** The guarded device named by the param, or null unless the caller looks after it. */
	static Store.User mine(Call c, String param) {
		Store.User d = c.store.user(c.p(param));
		Store.Friend f = d == null ? null : c.me.friends.get(d.id);
		return f != null && f.relation == Store.REL_DEVICE ? d : null;
	}

	static Reply cmd(String text) {
		JSONObject o = new JSONObject(true);
		o.put("cmd", text);
		return Reply.ok(o);
	}

	static Reply notYours() {
		return Reply.error(403, "You do not look after this device");
	}

	static void register(LocalServer s) {
		// ChangeSim {iChangeSim}: 2 asks the app for the watch's SIM number. A device that has a
		// guardian answers code 302 with its id (HasBondResponse).
		s.handle("device/checkDevice.action", c -> {
			String sn = c.p("sn");
			Store.User d = c.store.userBySn(sn);
			if (d == null && sn.length() != 16) {
				return Reply.error(404, "No device with this serial");
			}
			if (d != null && !d.friends.isEmpty()) {
				JSONObject o = new JSONObject(true);
				o.put("id", d.id);
				return Reply.api(Reply.ERROR, 302, "This device already has a guardian", o.toJSONString());
			}
			JSONObject o = new JSONObject(true);
			o.put("iChangeSim", d == null || d.info.getString("cTel").isEmpty() ? 2 : 1);
			return Reply.ok(o);
		});
		// result {id}: the device joins the caller's friends as the device they look after
		s.handle("device/registerDevice.action", c -> {
			String sn = c.p("sn");
			Store.User d = c.store.userBySn(sn);
			if (sn.length() != 16 || d != null && !d.friends.isEmpty()) {
				return Reply.soft("This device cannot be added");
			}
			d = c.store.addDevice(sn, c.has("name") ? c.p("name") : c.p("nickname"));
			d.set("cName", c.has("name") ? c.p("name") : c.p("nickname"));
			d.set("iRegType", c.i("regType", 1));
			d.set("cFirstConName", c.p("firstConName"));
			d.set("cFirstConTel", c.p("firstConTel"));
			d.set("guaGender", c.p("guaGender"));
			if (c.has("tel")) {
				d.set("cTel", c.p("tel"));
			}
			c.store.makeFriends(c.me, d, Store.REL_DEVICE);
			JSONObject o = new JSONObject(true);
			o.put("id", d.id);
			return Reply.ok("Device added", o);
		});
		// friendId, optId (whose list; the caller's own by default): both stop being friends
		s.handle("friendship/deleteFriend.action", c -> {
			Store.User owner = c.has("optId") && !c.p("optId").equals(c.me.id) ? mine(c, "optId") : c.me;
			Store.User other = c.store.user(c.p("friendId"));
			if (owner == null || other == null || !owner.friends.containsKey(other.id)) {
				return Reply.error(404, "Not a friend");
			}
			owner.friends.remove(other.id);
			other.friends.remove(owner.id);
			owner.friendsVer++;
			other.friendsVer++;
			return Reply.ok("Deleted", "");
		});
		for (String name : new String[] { "listen", "vibrate", "shutdown" }) {
			s.handle("cmds/" + name + ".action", c -> {
				Store.User d = mine(c, "cGuardianId");
				if (d == null) {
					return notYours();
				}
				commands.computeIfAbsent(d, k -> new ArrayList<>()).add(name);
				return cmd(name.toUpperCase() + "#" + c.me.info.getString("cTel"));
			});
		}
		// alarm clock: AlarmTime {id, iState, iMode, cTime, cWeek}; save answers the SMS command
		s.handle("clock/findInfos.action", c -> {
			Store.User d = mine(c, "cGuardianId");
			if (d == null) {
				return notYours();
			}
			JSONObject clock = of(d).getJSONObject("clock");
			return clock == null ? Reply.soft("No alarm clock set") : Reply.ok(clock);
		});
		s.handle("clock/saveClock.action", c -> {
			Store.User d = mine(c, "cGuardianId");
			if (d == null) {
				return notYours();
			}
			JSONObject clock = of(d).getJSONObject("clock");
			if (clock == null) {
				clock = new JSONObject(true);
				clock.put("id", c.store.newId());
				of(d).put("clock", clock);
			}
			clock.put("iState", c.i("iState", 2));
			for (String f : new String[] { "iMode", "cWeek", "cTime" }) {
				if (c.has(f)) {
					clock.put(f, f.equals("iMode") ? (Object) c.i(f, 1) : c.p(f));
				}
			}
			return cmd("CLOCK#" + clock.getIntValue("iState") + "#" + clock.getString("cTime") + "#" + clock.getString("cWeek"));
		});
		// silence: SilenceTime {id, iState, cBeginTime, cEndTime, cWeek}
		s.handle("silence/findInfos.action", c -> {
			Store.User d = mine(c, "cGuardianId");
			if (d == null) {
				return notYours();
			}
			JSONObject silence = of(d).getJSONObject("silence");
			return silence == null ? Reply.soft("") : Reply.ok(silence);
		});
		s.handle("silence/saveSilence.action", c -> {
			Store.User d = mine(c, "cGuardianId");
			if (d == null) {
				return notYours();
			}
			JSONObject silence = new JSONObject(true);
			silence.put("id", d.id);
			silence.put("iState", c.i("iState", 2));
			silence.put("cBeginTime", c.p("cBeginTime"));
			silence.put("cEndTime", c.p("cEndTime"));
			silence.put("cWeek", c.p("cWeek"));
			of(d).put("silence", silence);
			return cmd("SILENCE#" + silence.getIntValue("iState") + "#" + c.p("cBeginTime") + "-" + c.p("cEndTime") + "#" + c.p("cWeek"));
		});
		// remote vibration: VibrateParams[] {iDuration}
		s.handle("vibrate/findInfos.action", c -> {
			Store.User d = mine(c, "cGuardianId");
			if (d == null) {
				return notYours();
			}
			JSONArray list = new JSONArray();
			for (int seconds : new int[] { 5, 10, 30, 60 }) {
				JSONObject v = new JSONObject(true);
				v.put("iDuration", seconds);
				v.put("checked", of(d).getIntValue("vibrate") == seconds);
				list.add(v);
			}
			return Reply.ok(list);
		});
		s.handle("vibrate/saveVibrate.action", c -> {
			Store.User d = mine(c, "cGuardianId");
			if (d == null) {
				return notYours();
			}
			of(d).put("vibrate", c.i("iDuration", 0));
			return cmd("VIBRATE#" + c.i("iDuration", 0));
		});
		// SOS white list: NameAndTel[]; tels = "SOS1::tel|SOS2::tel"
		s.handle("whitelist/findWhiteListById.action", c -> {
			Store.User d = mine(c, "guardianId");
			if (d == null) {
				return notYours();
			}
			JSONArray list = of(d).getJSONArray("whitelist");
			return Reply.ok(list == null ? new JSONArray() : list);
		});
		s.handle("whitelist/saveWhiteLists.action", c -> {
			Store.User d = mine(c, "guardianId");
			if (d == null) {
				return notYours();
			}
			JSONArray list = new JSONArray();
			StringBuilder sms = new StringBuilder("SOS");
			for (String pair : c.p("tels").split("\\|")) {
				String[] nt = pair.split("::", -1);
				if (nt.length == 2 && !nt[1].isEmpty()) {
					JSONObject o = new JSONObject(true);
					o.put("cName", nt[0]);
					o.put("cTel", nt[1]);
					list.add(o);
					sms.append("#").append(nt[1]);
				}
			}
			if (list.size() > Integer.parseInt(c.store.setting("WHITELIST_MAX_NUM"))) {
				return Reply.soft("Too many numbers");
			}
			of(d).put("whitelist", list);
			return cmd(sms.toString());
		});
		// family numbers: {cTels: "a,b"}
		s.handle("loveTels/findInfos.action", c -> {
			Store.User d = mine(c, "cGuardianId");
			if (d == null) {
				return notYours();
			}
			JSONObject o = new JSONObject(true);
			o.put("cTels", of(d).getString("loveTels") == null ? "" : of(d).getString("loveTels"));
			return Reply.ok(o);
		});
		s.handle("loveTels/saveLoveTels.action", c -> {
			Store.User d = mine(c, "cGuardianId");
			if (d == null) {
				return notYours();
			}
			of(d).put("loveTels", c.p("cTels"));
			return cmd("FAMILY#" + c.p("cTels").replace(',', '#'));
		});
		// positioning interval and GPS mode: getSMSCode answers the SMS text, updateModel stores it
		s.handle("device/findDeviceStatus.action", c -> {
			Store.User d = mine(c, "id");
			if (d == null) {
				return notYours();
			}
			JSONObject o = new JSONObject(true);
			o.put("interval", of(d).containsKey("interval") ? of(d).getIntValue("interval") : 900);
			o.put("isGPS", of(d).containsKey("gps") ? of(d).getString("gps") : "0");
			return Reply.ok(o);
		});
		s.handle("model/getSMSCode.action", c -> {
			Store.User d = mine(c, "deviceId");
			if (d == null) {
				return notYours();
			}
			JSONObject o = new JSONObject(true);
			o.put("SMS", c.p("type").equals("1") ? "GPS#1" : "INTERVAL#" + c.i("time", 900));
			return Reply.ok(o);
		});
		s.handle("model/updateModel.action", c -> {
			Store.User d = mine(c, "id");
			if (d == null) {
				return notYours();
			}
			if (c.p("type").equals("1")) {
				of(d).put("gps", "1");
			} else {
				of(d).put("interval", c.i("time", 900));
			}
			return Reply.ok("Saved", "");
		});
		// the device's QR card: a PNG of "backey://" + its serial (any friend may fetch it)
		s.handle("qr/getDeviceQrCodeV2.action", c -> {
			Store.User d = c.store.user(c.p("optId"));
			if (d == null || !d.device || !c.me.friends.containsKey(d.id)) {
				return Reply.raw(404, "text/plain", new byte[0]);
			}
			return qr("backey://" + d.sn);
		});
		// products: RechargeItem[]; the second list holds the recharge packs of one product
		s.handle("product/productList.action", c -> {
			JSONArray list = products("P");
			for (Object o : list) {
				((JSONObject) o).put("iOptType", 1);
			}
			return Reply.ok(list);
		});
		s.handle("product/secondProductList.action", c -> Reply.ok(products("R")));
		// PayInfo {payInfo}: an order the Alipay stand-in is handed; nothing is paid here
		s.handle("pay/createOrderToPay.action", c -> {
			Store.User d = c.store.user(c.p("optId"));
			if (d == null || !c.me.friends.containsKey(d.id) || !c.p("productId").matches("[PR][0-9]")) {
				return Reply.soft("No such product");
			}
			JSONObject o = new JSONObject(true);
			o.put("payInfo", "out_trade_no=" + c.store.newId() + "&subject=" + c.p("productId") + "&device=" + d.sn);
			return Reply.ok(o);
		});
		// check-ins: SignInListItem[], newest first, for a device the caller knows; no deviceId: the caller's own
		s.handle("message/findSighInHistory.action", c -> {
			if (!c.has("deviceId")) {
				return Reply.ok(c.server.tracks().checkIns(c.me));
			}
			Store.User d = c.store.user(c.p("deviceId"));
			if (d == null || !c.me.friends.containsKey(d.id)) {
				return Reply.error(404, "Not your friend");
			}
			JSONArray list = new JSONArray();
			for (int i = c.store.messages.size() - 1; i >= 0; i--) {
				JSONObject m = c.store.messages.get(i);
				if ("signIn".equals(m.getString("type")) && d.id.equals(m.getString("fromId")) && c.me.id.equals(m.getString("userId"))) {
					JSONObject o = new JSONObject(true);
					o.put("id", m.getString("id"));
					o.put("cName", d.name());
					o.put("cContent", m.getString("content"));
					o.put("cOptId", d.id);
					o.put("cOptType", m.getString("optType"));
					o.put("iReadState", 1);
					o.put("dCreated", m.getString("time"));
					list.add(o);
				}
			}
			return Reply.ok(list);
		});
	}

	/**
	 * Routes that other areas' files also register (Tracks: uploadClientPositioning; HomeMap:
	 * deleteGroup); LocalServer registers these after them, so these answer for devices.
	 */
	/** The one-key SOS of device d (Tracks' position upload with sos 3): its friends get an alarm message. */
	static void sos(Call c, Store.User d) {
		for (String friendId : d.friends.keySet()) {
			JSONObject m = c.store.addMessage(friendId, "alarm", "SOS " + c.p("lat") + "," + c.p("lon"));
			m.put("fromId", d.id);
		}
		commands.computeIfAbsent(d, k -> new ArrayList<>()).add("sos " + c.p("lat") + "," + c.p("lon"));
	}

	/** A PNG of the QR code of text. */
	static Reply qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Reply.raw(200, "image/png", out.toByteArray());
	}

	static JSONArray products(String prefix) {
		JSONArray list = new JSONArray();
		// a pack counts in years (iSkuCount), which DeviceRechargeActivity adds to the valid date
		String[] names = { "One year", "Two years" };
		for (int i = 0; i < names.length; i++) {
			JSONObject o = new JSONObject(true);
			o.put("id", prefix + (i + 1));
			o.put("cName", names[i]);
			o.put("iPrice", 6000 * (i + 1));
			o.put("iOff", 1.0);
			o.put("cUrl", "");
			o.put("iSkuCount", i + 1);
			list.add(o);
		}
		return list;
	}
}
