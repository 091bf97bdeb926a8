package com.lorroren.tiancai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.CacheFriendListItem;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.GroupListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Utils {
	/** Where photos, voice clips and downloads are kept; the download calls name the same folder. */
	public static String photoCacheDir = Environment.getExternalStorageDirectory().getPath()
			+ "/examplevendor/safecloud/photo_cache";

	/** A member whose last report is older than this counts as offline. */
	private static final long ONLINE_SPAN = 10 * 60 * 1000L;

	/** Relation of a friend list entry to the user: a device the user looks after. */
	private static final int RELATION_DEVICE = 2;

	/** iRegType of a person using the app; every other type is a device. */
	private static final int REG_TYPE_APP = 5;

	// Krasovsky 1940 ellipsoid, as the GCJ-02 offset uses it
	private static final double KRASOVSKY_A = 6378245.0;
	private static final double KRASOVSKY_EE = 0.00669342162296594323;

	/**
	 * Size suffix for a stored image key, e.g. "k?w=50&h=50". An empty key stays empty.
	 */
	public static String addLitSuffix(String key, int width, int height) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		return key + "?w=" + width + "&h=" + height;
	}

	/** As addLitSuffix, asking for the grey picture shown for offline members. */
	public static String addLitGraySuffix(String key, int width, int height) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		return addLitSuffix(key, width, height) + "&gray=1";
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean outOfChina(LatLng latLng) {
		return latLng.longitude < 72.004 || latLng.longitude > 137.8347
				|| latLng.latitude < 0.8293 || latLng.latitude > 55.8271;
	}

	/**
	 * WGS-84 to GCJ-02, the map's coordinates. Points outside China are left as they are.
	 */
	public static LatLng wgs84ToGcj02(LatLng wgs) {
		if (outOfChina(wgs)) {
			return wgs;
		}
		double[] d = gcjOffset(wgs.latitude, wgs.longitude);
		return new LatLng(wgs.latitude + d[0], wgs.longitude + d[1]);
	}

	/**
	 * GCJ-02 back to WGS-84 (within a millimetre).
	 */
	public static LatLng gcj02ToWgs84(LatLng gcj) {
		if (outOfChina(gcj)) {
			return gcj;
		}
		double lat = gcj.latitude;
		double lon = gcj.longitude;
		// The offset is taken again at each estimate, which closes in on the WGS-84 point.
		for (int i = 0; i < 3; i++) {
			double[] d = gcjOffset(lat, lon);
			lat = gcj.latitude - d[0];
			lon = gcj.longitude - d[1];
		}
		return new LatLng(lat, lon);
	}

	private static double[] gcjOffset(double lat, double lon) {
		double x = lon - 105.0;
		double y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		dLat += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		dLat += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		dLat += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		dLon += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		dLon += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		dLon += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - KRASOVSKY_EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((KRASOVSKY_A * (1 - KRASOVSKY_EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (KRASOVSKY_A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { dLat, dLon };
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd"); null when the text is neither.
	 */
	public static Date getDate(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text.trim());
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(text.trim());
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	public static String getStringDate(String pattern, Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** The date text (as getDate reads it) in another pattern; the text itself if unreadable. */
	public static String getStringDate(String pattern, String dateText) {
		Date date = getDate(dateText);
		return date == null ? (dateText == null ? "" : dateText) : getStringDate(pattern, date);
	}

	public static String getWeekOfDate(Date date) {
		String[] names = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		return names[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Time between two dates, e.g. "1小时5分钟"; "" when either is missing. */
	public static String getTimeDuration(Date start, Date end) {
		if (start == null || end == null) {
			return "";
		}
		long minutes = Math.abs(end.getTime() - start.getTime()) / 60000;
		if (minutes < 60) {
			return minutes + "分钟";
		}
		return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
	}

	/** How long ago a time was, e.g. "5分钟前"; a date after a week. */
	public static String getTimeSpan(String time) {
		Date date = getDate(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return getStringDate("yyyy-MM-dd", date);
	}

	/** Whether a member's last report time is recent enough to count as online. */
	public static boolean isOnline(String rcvTime) {
		Date date = getDate(rcvTime);
		return date != null && System.currentTimeMillis() - date.getTime() < ONLINE_SPAN;
	}

	/** The road name, or the coordinates when there is none. */
	public static String getLocation(String road, LatLng latLng) {
		if (!TextUtils.isEmpty(road) || latLng == null) {
			return getLocation(road);
		}
		return String.format(Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
	}

	public static String getLocation(String road) {
		return road == null ? "" : road.trim();
	}

	public static void hideInput(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		View focus = ((Activity) context).getCurrentFocus();
		View view = focus != null ? focus : ((Activity) context).getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showInput(View view, Context context) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** A mainland China mobile number: 11 digits starting with 13 to 19. */
	public static boolean isCellPhone(String phone) {
		return phone != null && phone.trim().matches("1[3-9]\\d{9}");
	}

	public static String getDeviceModelName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static CacheFriendListItem findFriend(String id) {
		if (id == null) {
			return null;
		}
		for (Object o : FileCache.getCacheFriendList()) {
			CacheFriendListItem friend = (CacheFriendListItem) o;
			if (id.equalsIgnoreCase(friend.getCFriendId())) {
				return friend;
			}
		}
		return null;
	}

	public static boolean isFriend(String id) {
		return findFriend(id) != null;
	}

	/** A friend that is a device, by its cached user info, else by its relation. */
	public static boolean isFriendDevice(String id) {
		CacheFriendListItem friend = findFriend(id);
		if (friend == null) {
			return false;
		}
		CacheUserInfo info = FileCache.getCacheUserInfo(friend.getCFriendId());
		if (info != null && info.getIRegType() != 0) {
			return info.getIRegType() != REG_TYPE_APP;
		}
		return friend.getIRelationShip() == RELATION_DEVICE;
	}

	/** A device the user looks after (its guardian), so may change its settings. */
	public static boolean isDeviceEditable(String id) {
		CacheFriendListItem friend = findFriend(id);
		return friend != null && friend.getIRelationShip() == RELATION_DEVICE;
	}

	public static CacheUserInfo getUserInfoByMd5(String md5) {
		if (TextUtils.isEmpty(md5)) {
			return null;
		}
		for (Object o : FileCache.getAllCacheUserInfoList()) {
			CacheUserInfo info = (CacheUserInfo) o;
			if (md5.equalsIgnoreCase(info.getCMd5())) {
				return info;
			}
		}
		return null;
	}

	private static GroupListItem findGroup(String groupId) {
		if (groupId == null) {
			return null;
		}
		for (Object o : FileCache.getCacheGroupList()) {
			GroupListItem group = (GroupListItem) o;
			if (groupId.equals(group.getId())) {
				return group;
			}
		}
		return null;
	}

	public static boolean isGroupMember(String groupId) {
		return findGroup(groupId) != null;
	}

	public static boolean isGroupHost(String groupId) {
		GroupListItem group = findGroup(groupId);
		return group != null && group.getIsMine() == 1;
	}

	/** Emergency mode is a rescue type above 1. */
	public static boolean isGroupEmer(String groupId) {
		GroupListItem group = findGroup(groupId);
		return group != null && group.getIRescueType() > 1;
	}

	public static boolean isAnyGroupEmer() {
		for (Object o : FileCache.getCacheGroupList()) {
			if (((GroupListItem) o).getIRescueType() > 1) {
				return true;
			}
		}
		return false;
	}

	public static String getVoiceLocalUrl(String key) {
		return photoCacheDir + File.separator + key;
	}

	/**
	 * Reads a map written by HashMap.toString(), "{a=1, b=2}". A ", " inside a JSON value (within
	 * quotes or brackets) does not end the entry.
	 */
	public static HashMap transferStringToHashMap(String text) {
		return transferStringToStringHashMap(text);
	}

	public static HashMap<String, String> transferStringToStringHashMap(String text) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(text)) {
			return map;
		}
		String body = text.trim();
		if (body.startsWith("{") && body.endsWith("}")) {
			body = body.substring(1, body.length() - 1);
		}
		int depth = 0;
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i <= body.length(); i++) {
			char c = i < body.length() ? body.charAt(i) : ',';
			if (quoted) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					quoted = false;
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == '[' || c == '{') {
				depth++;
			} else if (c == ']' || c == '}') {
				depth--;
			} else if (c == ',' && depth == 0 && (i == body.length() || body.startsWith(", ", i))) {
				String entry = body.substring(start, Math.min(i, body.length()));
				int eq = entry.indexOf('=');
				if (eq > 0) {
					map.put(entry.substring(0, eq), entry.substring(eq + 1));
				}
				start = i + 2;
			}
		}
		return map;
	}

	/** The bitmap at launcher icon size, for a home screen shortcut. */
	public static Bitmap getShortCut(Bitmap bitmap) {
		int size = (int) Resources.getSystem().getDimension(android.R.dimen.app_icon_size);
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/** The rotation, in degrees, the camera recorded in a photo's EXIF data. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** Decodes a picture file scaled down so neither side exceeds 1000 pixels. */
	public static Bitmap revitionImageSize(Context context, String path) throws IOException {
		if (!new File(path).exists()) {
			throw new IOException("no file " + path);
		}
		return decodeSampled(path, 1000);
	}

	private static Bitmap decodeSampled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static Bitmap rotate(Bitmap bitmap, int degree) {
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Writes the bitmap, turned by rotation degrees, to path as JPEG; recycle frees it afterwards.
	 */
	public static boolean saveBitmapToSDCard(Bitmap bitmap, String path, boolean recycle, int quality, int rotation) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return false;
		}
		Bitmap out = rotate(bitmap, rotation);
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			return out.compress(Bitmap.CompressFormat.JPEG, quality, os);
		} catch (IOException e) {
			return false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (recycle) {
				if (out != bitmap) {
					out.recycle();
				}
				bitmap.recycle();
			}
		}
	}

	/**
	 * Saves a copy of a picture, at most maxWidth wide and upright, into dir; returns its path, or
	 * null when the picture cannot be read or written.
	 */
	public static String saveThumbBitmapToSDCard(String path, String dir, int maxWidth, int degree) {
		Bitmap bitmap = decodeSampled(path, Math.max(maxWidth, 1));
		if (bitmap == null) {
			return null;
		}
		String savedPath = dir + File.separator + System.currentTimeMillis() + ".jpg";
		return saveBitmapToSDCard(bitmap, savedPath, true, 90, degree) ? savedPath : null;
	}
}
