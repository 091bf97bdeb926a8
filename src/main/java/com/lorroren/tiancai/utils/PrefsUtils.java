/*
 * Static access to two cached preference stores. get and put, and the named helpers, use the
 * app-wide default preferences; load and refresh use a per-user store named after the logged-in
 * user's id. Writes to the default store go through commit, which writes synchronously. Writes to
 * the per-user store go through apply, which writes in the background. Both swallow any exception.
 * getPrefs(String) opens a named store on each call without caching it.
 */
package com.lorroren.tiancai.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.SafeCloudApp;

import java.util.Map;

public class PrefsUtils {
private static SharedPreferences defaultPrefs;
	
	private static SharedPreferences dynamicPrefs;
	/**
	 * Name of the per-user store. It stays "default" until a login id or a non-empty name is
	 * supplied.
	 */
	public static String dynamicPrefsName = "default";
	
	public static String firstStartKey = "firststart3.0";

	public static String newVersionNameKey = "NEW_VERSION_NAME";

	public static String lockKey = "islock";
	public static void apply(Editor editor) {
		try {
			editor.apply();
		} catch (Exception e) {
			
		}
	}
	
	public static void clearLoginInfo() {
		commit(getPrefs().edit().remove("logined_user_pwd"));
	}

	public static void clearMyLastLocation() {
		commit(getPrefs().edit().remove("ll"));
	}

	public static void commit(Editor editor) {
		try {
			editor.commit();
		} catch (Exception e) {
			
		}
	}
	
	public static String encodeJsonData(String data) {
		if (data != null) {
			// Replaces every double quote with "^", e.g. {"a":1} becomes {^a^:1}; null passes
			// through.
			return data.replace("\"", "^");
		}
		return data;
	}
	
	public static int get(String key, int def) {
		return getPrefs().getInt(key, def);
	}
	
	public static long get(String key, long def) {
		return getPrefs().getLong(key, def);
	}

	public static String get(String key, String def) {
		return getPrefs().getString(key, def);
	}
	
	public static String getAddress() {
		return get("address", "");
	}
	
	public static Map getAll() {
		return getPrefs().getAll();
	}

	public static String getCity() {
		return get("city", "");
	}
	
	public static String getDistrict() {
		return get("district", "");
	}

	public static SharedPreferences getDynamicPrefs(){
		// Once cached, the store keeps its name even if a different user logs in later; only
		// setDynamicPrefs reopens it under a new name.
		if (dynamicPrefs == null)
		{
			if ( SafeCloudApp.getMyLoginInfo()!= null)
				dynamicPrefsName = SafeCloudApp.getMyLoginInfo().getId();

			dynamicPrefs = SafeCloudApp.getContext().getSharedPreferences(
					dynamicPrefsName,  Context.MODE_PRIVATE);
		}
		return dynamicPrefs;
	}

	public static String getLoginedName() {
		return get("logined_user_name", null);
	}

	public static String getLoginedPwd() {
		return get("logined_user_pwd", null);
	}
	
	/*
	 * 获取用户最后一次位置
	 */
	public static LatLng getMyLastLocation() {
		String ll = get("ll", null);
		// Fixed fallback used when no location was saved or the saved text cannot be parsed.
		LatLng latLng = new LatLng(30.204293,120.204999);
		if (!TextUtils.isEmpty(ll)) {
			try {
				// The saved form is "latitude/longitude", as written by setMyLastLocation, e.g.
				// "30.1/120.2" gives LatLng(30.1, 120.2).
				String[] xy = ll.split("/");
				latLng = new LatLng(Double.parseDouble(xy[0]),
						Double.parseDouble(xy[1]));
			} catch (Exception e) {
				// A malformed value, such as "abc" or one missing its second part, is overwritten
				// with the fallback so that later reads succeed directly.
				setMyLastLocation(latLng);
			}
		}
		return latLng;
	}

	public static SharedPreferences getPrefs() {
		if (defaultPrefs == null) {
			defaultPrefs = PreferenceManager.getDefaultSharedPreferences(SafeCloudApp.getContext());
		}
		return defaultPrefs;
	}

	public static SharedPreferences getPrefs(String dynamicPrefsName) {
		return SafeCloudApp.getContext().getSharedPreferences( dynamicPrefsName, Context.MODE_PRIVATE);
	}

	public static String getProvince() {
		return get("province", "");
	}
	
	/**
	 * def is unboxed, so a null default throws.
	 */
	public static boolean getboolean(String key, Boolean def) {
		return getPrefs().getBoolean(key, def);
	}

	public static boolean isEnabled(Map config, String key, boolean defVal) {
		// Values must be stored as Integer. 1 means enabled, any other number means disabled, and
		// a missing key gives defVal.
		Integer i = (Integer) config.get(key);

		return (i != null) ? i.intValue() == 1 : defVal;
	}
	
	public static long load(String key, long def) {
		return getDynamicPrefs().getLong(key, def);
	}

	public static String load(String key, String def) {
		return getDynamicPrefs().getString(key, def);
	}
	
	public static boolean loadBoolean(String key, Boolean def) {
		return getDynamicPrefs().getBoolean(key, def);
	}
	public static void put(String key, int val) {
		commit(getPrefs().edit().putInt(key, val));
	}

	public static void put(String key, long val) {
		commit(getPrefs().edit().putLong(key, val));
	}

	public static void put(String key, String val) {
		commit(getPrefs().edit().putString(key, val));
	}
	public static void putboolean(String key, Boolean val) {
		commit(getPrefs().edit().putBoolean(key, val));
	}

	public static void refresh(String key, long val) {
		apply(getDynamicPrefs().edit().putLong(key, val));
	}
	
	public static void refresh(String key, String val) {
		apply(getDynamicPrefs().edit().putString(key, val));
	}

	public static void refreshBoolean(String key, Boolean val) {
		apply(getDynamicPrefs().edit().putBoolean(key, val));
	}
	public static void setAddress(String address) {
		put("address", address);
	}
	
	public static void setCity(String city) {
		put("city", city);
	}
	
	public static void setDistrict(String district) {
		put("district", district);
	}
	
	public static SharedPreferences setDynamicPrefs(String name) {
		// An empty name keeps the previous store name but still reopens and re-caches that store.
		if(!TextUtils.isEmpty(name))
			dynamicPrefsName = name;
		dynamicPrefs = SafeCloudApp.getContext().getSharedPreferences(
				dynamicPrefsName, Context.MODE_PRIVATE);
		return dynamicPrefs;
	}

	public static void setLoginedName(String val) {
		put("logined_user_name", val);
	}

	public static void setLoginedPwd(String val) {
		put("logined_user_pwd", val);
	}
	
	public static void setMyLastLocation(LatLng latLng) {
		if (latLng != null) {
			// A null location leaves the stored value unchanged.
			put("ll", latLng.latitude + "/" + latLng.longitude);
		}
	}

	public static void setProvince(String province) {
		put("province", province);
	}
}
