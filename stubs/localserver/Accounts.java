// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Verify codes, register, login (password, visitor, third party), password reset and logout.
 * Passwords are kept exactly as the app sends them (it sends them as typed).
 */
class Accounts {
	static void register(LocalServer s) {
		// verifyType 1 (register) and 3 (change number) need a new account, 2 (reset) a known one.
		s.handleOpen("verify/getVerifyCode.action", c -> {
			String account = c.p("account"), type = c.p("verifyType");
			if (account.isEmpty()) {
				return Reply.error(102, "Phone number missing");
			}
			boolean known = c.store.userByLogin(account) != null;
			if (known && !type.equals("2")) {
				return Reply.error(103, "This number is already registered");
			}
			if (!known && type.equals("2")) {
				return Reply.error(104, "No account with this number");
			}
			String code = c.store.newVerifyCode(account, type);
			if (c.server.verbose) {
				System.out.println("verify code for " + account + ": " + code);
			}
			return Reply.ok("The code has been sent", "");
		});
		// Registers and logs in at once: the app treats the reply like a login.
		s.handleOpen("account/register.action", c -> {
			String name = c.p("registerName");
			Reply bad = checkNew(c, name);
			if (bad != null) {
				return bad;
			}
			Store.User u = c.store.addPerson(name, password(c), c.has("userName") ? c.p("userName") : name);
			return Reply.ok("Registered", loginInfo(c, u, 0));
		});
		// A visitor completes their account; the app takes state 0 as success here.
		s.handle("account/registermember.action", c -> {
			String name = c.p("registerName");
			Reply bad = checkNew(c, name);
			if (bad != null) {
				return bad;
			}
			c.me.loginName = name;
			c.me.password = password(c);
			c.me.visitor = false;
			c.me.info.put("cTel", name);
			c.me.set("cName", c.has("userName") ? c.p("userName") : name);
			return Reply.soft("Registered");
		});
		s.handleOpen("account/login.action", c -> {
			Store.User u = c.store.userByLogin(c.p("loginname"));
			if (u == null || !u.password.equals(password(c))) {
				return Reply.error(101, "Wrong phone number or password");
			}
			return Reply.ok("Logged in", loginInfo(c, u, 0));
		});
		// One visitor account per phone (IMEI), a new one when the app sends none.
		s.handleOpen("account/visitorLogin.action", c -> {
			String key = c.has("IMEI") ? "visitor:" + c.p("IMEI") : "";
			Store.User u = key.isEmpty() ? null : c.store.userByOutKey(key);
			if (u == null) {
				u = c.store.newUser("Visitor", Store.REG_APP);
				u.visitor = true;
				u.outKey = key;
			}
			return Reply.ok("Logged in", loginInfo(c, u, 0));
		});
		// QQ / WeChat / Weibo: the account is found by platform type and outId, made on first use (isRegister 1).
		s.handleOpen("account/updateThirdPartyLogin.action", c -> {
			if (!c.has("outId")) {
				return Reply.error(104, "Platform login failed");
			}
			String key = c.p("type") + ":" + c.p("outId");
			Store.User u = c.store.userByOutKey(key);
			int isRegister = 0;
			if (u == null) {
				u = c.store.newUser(c.has("name") ? c.p("name") : "User", Store.REG_APP);
				u.outKey = key;
				isRegister = 1;
			}
			return Reply.ok("Logged in", loginInfo(c, u, isRegister));
		});
		// The app takes states 0 and 2 as success, so failures are state 1.
		s.handleOpen("account/findPassword.action", c -> {
			Store.User u = c.store.userByLogin(c.p("account"));
			if (u == null) {
				return Reply.error(104, "No account with this number");
			}
			if (!c.store.useVerifyCode(c.p("account"), "2", c.p("verifyCode"))) {
				return Reply.error(102, "Wrong verify code");
			}
			u.password = password(c);
			return Reply.ok("The password has been reset", "");
		});
		s.handle("user/changePassword.action", c -> {
			c.me.password = password(c);
			return Reply.ok("The password has been changed", "");
		});
		s.handleOpen("account/logout.action", c -> {
			c.store.dropToken(c.p("ak"));
			return Reply.ok("Logged out", "");
		});
	}

	/** The password exactly as sent (not trimmed). */
	private static String password(Call c) {
		String p = c.params.get("password");
		return p == null ? "" : p;
	}

	/** null when name can be registered with the verify code sent, else the error reply. */
	private static Reply checkNew(Call c, String name) {
		if (name.isEmpty() || password(c).isEmpty()) {
			return Reply.error(102, "Phone number and password are needed");
		}
		if (c.store.userByLogin(name) != null) {
			return Reply.error(103, "This number is already registered");
		}
		if (!c.store.useVerifyCode(name, "1", c.p("verifyCode"))) {
			return Reply.error(102, "Wrong verify code");
		}
		return null;
	}

	/** The LoginResponse JSON, with a new ak. */
	static JSONObject loginInfo(Call c, Store.User u, int isRegister) {
		JSONObject o = new JSONObject(true);
		o.put("cAk", c.store.issueToken(u));
		o.put("id", u.id);
		o.put("cName", u.name());
		o.put("cTel", u.info.getString("cTel"));
		o.put("cAvatar", u.info.getString("cAvatar"));
		o.put("hasFinished", u.visitor || u.name().isEmpty() ? "0" : "1");
		o.put("iInterval", Integer.parseInt(c.store.setting("LOGIN_INTERVAL")));
		o.put("isRegister", isRegister);
		o.put("isSuper", "0");
		return o;
	}
}
