// Stand-in for ShareSDK's entry class: keeps the context and timeouts, and names the platforms.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	private static Context context;
	private static int connTimeout;
	private static int readTimeout;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	/**
	 * Only stored in this stub, which makes no requests; ShareSDK applies it to its connections.
	 */
	public static void setConnTimeout(int millis) {
		connTimeout = millis;
	}

	public static void setReadTimeout(int millis) {
		readTimeout = millis;
	}

	public static Platform getPlatform(Context ctx, String name) {
		if (ctx == null) {
			ctx = context;
		}
		if (QQ.NAME.equals(name)) {
			return new QQ(ctx);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(ctx);
		} else if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(ctx);
		}
		return new Platform(ctx, name);
	}
}
