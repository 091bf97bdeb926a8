// Stand-in for ShareSDK's PlatformDb: the account a platform is signed in with (kept in memory).
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String userName;
	private String userIcon;
	private String token;

	synchronized void signIn(String userId, String userName, String userIcon, String token) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.token = token;
	}

	synchronized void clear() {
		signIn(null, null, null, null);
	}

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized String getUserName() {
		return userName;
	}

	public synchronized String getUserIcon() {
		return userIcon;
	}

	public synchronized String getToken() {
		return token;
	}
}
