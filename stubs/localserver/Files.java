// Stand-in for the app's server (see README).
package localserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Upload tokens, the upload the Qiniu stand-in posts to, and GET of stored files (IMG_SERVER is
 * base + "file/"; a query such as "?imageView2/..." is ignored).
 */
class Files {
	static void register(LocalServer s) {
		// result: the upload URL carrying a new token, which the app hands to the Qiniu stand-in
		s.handle("qnUpload/getToken.action", c -> {
			String token = c.store.randomHex(16);
			c.store.uploadTokens.add(token);
			return Reply.ok(c.server.base() + "qiniu/upload?token=" + token);
		});
		// raw body bytes stored under key (or under their sha1 when no key is given)
		s.handleOpen("qiniu/upload", c -> {
			if (!c.store.uploadTokens.contains(c.p("token"))) {
				JSONObject err = new JSONObject(true);
				err.put("error", "bad token");
				return Reply.raw(401, "application/json", err.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
			StringBuilder hash = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(c.body)) {
				hash.append(String.format("%02x", b));
			}
			String key = c.has("key") ? c.p("key") : hash.toString();
			c.store.files.put(key, c.body);
			JSONObject o = new JSONObject(true);
			o.put("key", key);
			o.put("hash", hash.toString());
			return Reply.json(o);
		});
		s.handleOpen("file/", c -> {
			String key = URLDecoder.decode(c.path.substring("file/".length()), StandardCharsets.UTF_8);
			byte[] data = c.store.files.get(key);
			if (data == null) {
				return Reply.raw(404, "text/plain", ("no file " + key).getBytes(StandardCharsets.UTF_8));
			}
			String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
			return Reply.raw(200, type == null ? "application/octet-stream" : type, data);
		});
	}
}
