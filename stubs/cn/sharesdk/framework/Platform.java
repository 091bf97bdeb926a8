// Stand-in for ShareSDK's Platform (third-party sign-in): there is no sign-in service here, so
// authorize()/showUser() answer "not signed in" (onError) unless a test has set an account.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** Accounts a test has signed in with, by platform name: {userId, userName, icon}. */
	private static final Map<String, String[]> testAccounts = new HashMap<String, String[]>();
	/** Each platform's sign-in state, shared by its instances like the SDK's stored one. */
	private static final Map<String, PlatformDb> dbs = new HashMap<String, PlatformDb>();

	private final Context context;
	private final String name;
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	/** Test use only: the account this platform signs in with; a null userId takes it away. */
	public static void setTestAccount(String platformName, String userId, String userName, String icon) {
		synchronized (testAccounts) {
			if (userId == null) {
				testAccounts.remove(platformName);
			} else {
				testAccounts.put(platformName, new String[] { userId, userName, icon });
			}
		}
	}

	protected Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		synchronized (dbs) {
			PlatformDb db = dbs.get(name);
			if (db == null) {
				db = new PlatformDb();
				dbs.put(name, db);
			}
			return db;
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformActionListener getPlatformActionListener() {
		return listener;
	}

	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public boolean isValid() {
		return getDb().getToken() != null;
	}

	public void removeAccount() {
		getDb().clear();
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	private void signIn(final int action) {
		final String[] account;
		synchronized (testAccounts) {
			account = testAccounts.get(name);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (account == null) {
					getDb().clear();
					if (listener != null) {
						listener.onError(Platform.this, action, new IllegalStateException(name + ": not signed in"));
					}
					return;
				}
				PlatformDb db = getDb();
				String token = account[0].equals(db.getUserId()) && db.getToken() != null ? db.getToken()
						: UUID.randomUUID().toString();
				db.signIn(account[0], account[1], account[2], token);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", account[0]);
				res.put("nickname", account[1]);
				res.put("icon", account[2]);
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}
}
