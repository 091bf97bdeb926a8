// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONObject;

/** Version check, server addresses (UrlConfig) and system values, all from the store's settings. */
class Config {
	static void register(LocalServer s) {
		// GET by the app's version check; it parses the body as a bare VersionResponse.
		s.handleOpen("version/check.action", c -> {
			JSONObject v = new JSONObject(true);
			v.put("compatibleVersioncode", Integer.parseInt(c.store.setting("compatibleVersioncode")));
			v.put("description", c.store.setting("description"));
			v.put("upgradeApp", or(c.store.setting("upgradeApp"), c.server.base() + "file/app.apk"));
			v.put("version", c.store.setting("version"));
			v.put("versioncode", Integer.parseInt(c.store.setting("versioncode")));
			return Reply.json(v);
		});
		// UrlConfig: every address points back at this server unless a setting says otherwise.
		s.handleOpen("serverConfig/findConfigByParam.action", c -> {
			String base = c.server.base();
			JSONObject u = new JSONObject(true);
			u.put("APP_SERVER", or(c.store.setting("APP_SERVER"), base));
			u.put("UPLOAD_SERVER", or(c.store.setting("UPLOAD_SERVER"), base));
			u.put("NOTICE_SERVER", or(c.store.setting("NOTICE_SERVER"), ""));
			u.put("NEXT_CONF_SERVER", or(c.store.setting("NEXT_CONF_SERVER"), base));
			u.put("WEB_SHARE_SERVER", or(c.store.setting("WEB_SHARE_SERVER"), base + "share/"));
			u.put("WEB_CENTER_SERVER", or(c.store.setting("WEB_CENTER_SERVER"), base + "web/"));
			u.put("IMG_SERVER", or(c.store.setting("IMG_SERVER"), base + "file/"));
			return Reply.ok(u);
		});
		// KeyConfig: the asked keys (comma separated) with their setting values, as text.
		s.handleOpen("systemConfig/findSystemValueByKey.action", c -> {
			JSONObject k = new JSONObject(true);
			for (String key : c.p("keys").split(",")) {
				String v = c.store.setting(key.trim());
				if (v != null) {
					k.put(key.trim(), v);
				}
			}
			return Reply.ok(k);
		});
	}

	private static String or(String v, String def) {
		return v == null ? def : v;
	}
}
