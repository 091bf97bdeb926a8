// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Position uploads (the SOS ones carry sos=1), kept in Store.uploads, and the device check that a
 * Bluetooth tag's bind button makes.
 */
class Sos {
	static void register(LocalServer s) {
		// lat, lon (WGS-84), optional road and sos
		s.handle("track/uploadClientPositioning.action", c -> {
			if (!c.has("lat") || !c.has("lon")) {
				return Reply.error(400, "No position");
			}
			JSONObject p = new JSONObject(true);
			p.put("userId", c.me.id);
			p.put("lat", c.d("lat", 0));
			p.put("lon", c.d("lon", 0));
			p.put("road", c.p("road"));
			p.put("sos", c.p("sos"));
			c.store.uploads.add(p);
			return Reply.ok("", "");
		});
		// ChangeSim {iChangeSim} of a device no one has bound yet
		s.handle("device/checkDevice.action", c -> {
			Store.User d = c.store.userBySn(c.p("sn"));
			if (d == null) {
				return Reply.error(301, "No such device");
			}
			if (!d.friends.isEmpty()) {
				return Reply.error(302, "The device is already bound");
			}
			JSONObject sim = new JSONObject(true);
			sim.put("iChangeSim", d.info.getIntValue("iChangeSim") == 2 ? 2 : 1);
			return Reply.ok(sim);
		});
	}
}
