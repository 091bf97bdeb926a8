// Stand-in for Qiniu's UploadManager: the cloud can't be had; the upload token handed out by the
// local server stand-in is the upload URL, so put() POSTs the file there and reports the outcome.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Each upload runs on its own thread and its outcome is posted to the main looper; unlike Qiniu's
 * SDK, the whole file goes as one raw octet-stream POST body with the key in the query, not as a
 * multipart form or in resumable blocks.
 */
public class UploadManager {

	public UploadManager() {
	}

	/**
	 * options is ignored in this stub, whereas Qiniu's UploadOptions can carry a progress handler,
	 * a mime type and a cancel signal.
	 */
	public void put(final String filePath, final String key, final String token, final UpCompletionHandler handler,
			UploadOptions options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				if (token == null || !(token.startsWith("http://") || token.startsWith("https://"))) {
					info = new ResponseInfo(ResponseInfo.INVALID_ARGUMENT, "invalid upload token");
				} else if (filePath == null || !new File(filePath).isFile()) {
					info = new ResponseInfo(ResponseInfo.INVALID_ARGUMENT, "no file: " + filePath);
				} else {
					int status = ResponseInfo.NETWORK_ERROR;
					HttpURLConnection conn = null;
					try {
						byte[] data = readAll(new FileInputStream(filePath));
						String target = token + (token.indexOf('?') >= 0 ? "&" : "?") + "key="
								+ URLEncoder.encode(key == null ? "" : key, "UTF-8");
						conn = (HttpURLConnection) new URL(target).openConnection();
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(30000);
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/octet-stream");
						conn.setFixedLengthStreamingMode(data.length);
						OutputStream out = conn.getOutputStream();
						out.write(data);
						out.close();
						status = conn.getResponseCode();
						InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
						String body = in == null ? "" : new String(readAll(in), "UTF-8");
						if (status == 200) {
							response = new JSONObject(body);
							info = new ResponseInfo(status, null);
						} else {
							info = new ResponseInfo(status, body.length() > 0 ? body : conn.getResponseMessage());
						}
					} catch (IOException e) {
						info = new ResponseInfo(status, e.toString());
					} catch (JSONException e) {
						response = null;
						info = new ResponseInfo(status, "bad response: " + e.getMessage());
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
				final ResponseInfo result = info;
				final JSONObject json = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (handler != null) {
							handler.complete(key, result, json);
						}
					}
				});
			}
		}).start();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buf.write(chunk, 0, n);
			}
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}
}
