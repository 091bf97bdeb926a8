/* Stand-in for the AMap SDK class OfflineMapManager: a plain in-memory table of cities whose "downloads"
   advance on the main looper and are reported to the listener; nothing is fetched; see README. */
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

public class OfflineMapManager {

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String name);
	}

	static final int LOADING = 0;
	static final int UNZIP = 1;
	static final int PAUSE = 3;
	static final int SUCCESS = 4;
	static final int STOP = 5;
	static final int NOT_DOWNLOADED = 6;

	private static final int STEP_PERCENT = 20;
	private static final long STEP_MS = 500;

	private static final Object[][] CITIES = {
			{"北京市", 79_700_000L}, {"上海市", 61_300_000L}, {"广州市", 48_200_000L},
			{"深圳市", 39_900_000L}, {"杭州市", 41_600_000L}, {"南京市", 35_100_000L},
			{"天津市", 37_800_000L}, {"重庆市", 52_400_000L}, {"成都市", 44_000_000L},
			{"武汉市", 38_600_000L}, {"西安市", 31_200_000L}, {"苏州市", 33_500_000L},
	};

	private final OfflineMapDownloadListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
	private OfflineMapCity active;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			OfflineMapCity city = active;
			if (city == null) {
				return;
			}
			if (city.completeCode < 100) {
				city.completeCode = Math.min(100, city.completeCode + STEP_PERCENT);
				city.state = LOADING;
				report(city);
				handler.postDelayed(this, STEP_MS);
			} else if (city.state == LOADING) {
				city.state = UNZIP;
				report(city);
				handler.postDelayed(this, STEP_MS);
			} else {
				city.state = SUCCESS;
				active = null;
				report(city);
			}
		}
	};

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
		for (Object[] row : CITIES) {
			cities.add(new OfflineMapCity((String) row[0], (Long) row[1]));
		}
	}

	public ArrayList<OfflineMapCity> getOfflineMapCityList() {
		return new ArrayList<OfflineMapCity>(cities);
	}

	/** Cities started but not finished (loading, unzipping, paused, stopped or failed). */
	public ArrayList<OfflineMapCity> getDownloadingCityList() {
		ArrayList<OfflineMapCity> result = new ArrayList<OfflineMapCity>();
		for (OfflineMapCity city : cities) {
			if (city.state != SUCCESS && city.state != NOT_DOWNLOADED) {
				result.add(city);
			}
		}
		return result;
	}

	public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
		ArrayList<OfflineMapCity> result = new ArrayList<OfflineMapCity>();
		for (OfflineMapCity city : cities) {
			if (city.state == SUCCESS) {
				result.add(city);
			}
		}
		return result;
	}

	/**
	 * Starts (or resumes) the city's download. One city downloads at a time: false while another is
	 * running. An unknown name throws.
	 */
	public boolean downloadByCityName(String name) throws AMapException {
		OfflineMapCity city = find(name);
		if (city == null) {
			throw new AMapException("no offline map for " + name);
		}
		if (city == active || city.state == SUCCESS) {
			return true;
		}
		if (active != null) {
			return false;
		}
		active = city;
		city.state = LOADING;
		report(city);
		handler.postDelayed(step, STEP_MS);
		return true;
	}

	public void pause() {
		halt(PAUSE);
	}

	public void stop() {
		halt(STOP);
	}

	/** Forgets the city's download, whatever its state. */
	public void remove(String name) {
		OfflineMapCity city = find(name);
		if (city == null) {
			return;
		}
		if (city == active) {
			handler.removeCallbacks(step);
			active = null;
		}
		city.state = NOT_DOWNLOADED;
		city.completeCode = 0;
	}

	/** Ends the manager: a running download stops and the listener hears nothing more. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		active = null;
	}

	private void halt(int state) {
		OfflineMapCity city = active;
		if (city == null) {
			return;
		}
		handler.removeCallbacks(step);
		active = null;
		city.state = state;
		report(city);
	}

	private OfflineMapCity find(String name) {
		for (OfflineMapCity city : cities) {
			if (city.getCity().equals(name)) {
				return city;
			}
		}
		return null;
	}

	/** Tells the listener on the main looper, after the current call has returned. */
	private void report(OfflineMapCity city) {
		final int state = city.state;
		final int completeCode = city.completeCode;
		final String name = city.getCity();
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onDownload(state, completeCode, name);
				}
			});
		}
	}
}
