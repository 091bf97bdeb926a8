// Stand-in for ShareSDK's OnekeyShare: hands the share on to Android's own share chooser
// (ACTION_SEND), or for "ShortMessage" to an sms: compose screen, then reports to the callback.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	public static final String SHORT_MESSAGE = "ShortMessage";

	private String title;
	private String text;
	private String url;
	private String imageUrl;
	private String address;
	private String platform;
	private boolean silent;
	private boolean ssoDisabled;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Stored but never read here, whereas OnekeyShare uses it to share without showing its edit
	 * page.
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * Likewise ignored here; OnekeyShare then authorizes through its web page instead of the
	 * platform's client app.
	 */
	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		String body = text == null ? "" : text;
		if (!TextUtils.isEmpty(url) && !body.contains(url)) {
			body = body.length() == 0 ? url : body + "\n" + url;
		}
		Intent intent;
		if (SHORT_MESSAGE.equals(platform)) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (address == null ? "" : Uri.encode(address))));
			intent.putExtra("sms_body", body);
		} else {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, body);
			if (!TextUtils.isEmpty(title)) {
				send.putExtra(Intent.EXTRA_SUBJECT, title);
			}
			if (!TextUtils.isEmpty(imageUrl)) {
				send.putExtra(Intent.EXTRA_HTML_TEXT, body + "<br><img src=\"" + imageUrl + "\"/>");
			}
			intent = Intent.createChooser(send, title);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Throwable error = null;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			error = e;
		}
		report(ShareSDK.getPlatform(context, platform == null ? "" : platform), error);
	}

	/** The share was handed on (onComplete), or nothing could take it (onError); told on the main looper. */
	private void report(final Platform target, final Throwable error) {
		final PlatformActionListener listener = callback;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					listener.onError(target, Platform.ACTION_SHARE, error);
				} else {
					listener.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
