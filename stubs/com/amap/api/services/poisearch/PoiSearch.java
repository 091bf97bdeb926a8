/* Stand-in for the AMap SDK class PoiSearch: searches the stand-in's small table of places
   (com.amap.api.services.core.Places) and answers on the main looper; see README. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	/** Result code of a search that went through. */
	private static final int CODE_OK = 0;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** What to look for: a keyword (in a place's name or address), a type and a city ("" for all). Pages count from 0. */
	public static class Query {

		private final String query;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String query, String category, String city) {
			this.query = query == null ? "" : query;
			this.category = category;
			this.city = city == null ? "" : city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = Math.max(1, pageSize);
		}

		public void setPageNum(int pageNum) {
			this.pageNum = Math.max(0, pageNum);
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final PoiResult result = search(query.query, query.city, query.pageNum, query.pageSize);
		final OnPoiSearchListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onPoiSearched(result, CODE_OK);
			}
		});
	}

	/** One page of the places matching the keyword in the city; with none there, the cities that have some. */
	private PoiResult search(String keyword, String city, int pageNum, int pageSize) {
		List<String[]> matches = new ArrayList<String[]>();
		List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
		List<String> suggested = new ArrayList<String>();
		for (String[] place : Places.TABLE) {
			if (!keyword.isEmpty() && !place[Places.NAME].contains(keyword)
					&& !Places.address(place).contains(keyword)) {
				continue;
			}
			if (inCity(place, city)) {
				matches.add(place);
			} else if (!suggested.contains(place[Places.CITY])) {
				suggested.add(place[Places.CITY]);
				suggestions.add(new SuggestionCity(place[Places.CITY]));
			}
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = pageNum * pageSize; i < matches.size() && i < (pageNum + 1) * pageSize; i++) {
			String[] place = matches.get(i);
			page.add(new PoiItem(place[Places.CITY] + "-" + place[Places.NAME],
					new LatLonPoint(Places.lat(place), Places.lon(place)), place[Places.NAME],
					Places.address(place)));
		}
		int pageCount = (matches.size() + pageSize - 1) / pageSize;
		return new PoiResult(query, pageCount, page,
				matches.isEmpty() ? suggestions : new ArrayList<SuggestionCity>());
	}

	/** "" means the whole country; "杭州" and "杭州市" name the same city. */
	private static boolean inCity(String[] place, String city) {
		if (city.isEmpty()) {
			return true;
		}
		String name = place[Places.CITY];
		return name.startsWith(city) || city.startsWith(name) || place[Places.PROVINCE].startsWith(city);
	}
}
