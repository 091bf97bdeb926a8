/*
 * Lets the user type a keyword, runs an asynchronous AMap POI search for it in the city from
 * PrefsUtils.getCity(), and shows the hits in a paged XListView. The search button calls doSearch,
 * which builds a fresh query and PoiSearch. onPoiSearched fills the items list that the adapter
 * displays, and onLoadMore asks the same PoiSearch for the next page by raising pageNum. Tapping a
 * hit returns its name and coordinates through setResult, and PickAddrActivity reads that result
 * in onActivityResult.
 */
package com.lorroren.tiancai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.lorroren.tiancai.adapter.POIListViewAdapter;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.ui.xlistview.XListView;
import com.lorroren.tiancai.ui.xlistview.XListView.IXListViewListener;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 搜索，参考{@link PickAddrActivity}
 * 
 */
public class POISearchActivity extends TopBannerActivity implements
		OnItemClickListener, OnPoiSearchListener, IXListViewListener {

	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch = null;// POI搜索
	private String city;
	private XListView listView;
	private POIListViewAdapter adapter;
	private Context context;

	/**
	 * Page currently requested; 0 means the next result replaces the list, higher values append to
	 * it.
	 */
	int pageNum = 0;

	/**
	 * List handed to the adapter; it is only cleared and appended to, never reassigned, and
	 * notifyDataSetChanged follows each change.
	 */
	private List<PoiItem> items = new ArrayList<PoiItem>();
	/**
	 * Total pages reported by the last result; onLoadMore stops once pageNum reaches pageCount -
	 * 1.
	 */
	private int pageCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		city = PrefsUtils.get("city", null);
		setActivityView(R.layout.activity_poisearch,R.string.title_poi_search);
		super.onCreate(savedInstanceState);
		context = this;
		showEmergencyPopup();
	}

	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_action_cancel);
		setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				POISearchActivity.this.finish();
			}
		});

		showRightText();
		setRightText(R.string.button_title_search);
		setRightClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pageNum = 0;
				showProgressPopup();
				doSearch();
			}
		});

		showSearch();

		listView = (XListView) this.findViewById(R.id.activity_test_mListView);

		adapter = new POIListViewAdapter(this, items);
		listView.setAdapter(adapter);

		// Only pull-up loading is enabled, and it drives onLoadMore, so the empty onRefresh is
		// never needed.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * An empty keyword shows a warning and leaves the previous query and results untouched.
	 * Otherwise a new query object is made, so replies to any earlier query fail the equals check
	 * in onPoiSearched.
	 */
	final void doSearch() {
		String keyWord = getSearchString();
		Utils.hideInput(this);

		if (TextUtils.isEmpty(keyWord)) {
			showInfoPopup(getString(R.string.warn_text_empty_input), null);
			return;
		}
		pageNum = 0;
		query = new PoiSearch.Query(keyWord, "", PrefsUtils.getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(pageNum);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		if (arg0.getAdapter().getItem(arg2) != null) {
			PoiItem item = (PoiItem) arg0.getAdapter().getItem(arg2);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The name joins snippet and title with no separator; PickAddrActivity reads these
			// three keys back in onActivityResult.
			bundle.putString("targetName", item.getSnippet() + item.getTitle());
			bundle.putDouble("lat", item.getLatLonPoint().getLatitude());
			bundle.putDouble("lon", item.getLatLonPoint().getLongitude());
			intent.putExtras(bundle);
			// 设置返回数据
			setResult(RESULT_OK, intent);
			// 关闭Activity
			finish();
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The loading footer and progress popup are cleared first so they close whatever the
		// return code.
		listView.stopLoadMore();
		hideProgressPopup();

		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(query)) {
					pageCount = result.getPageCount();
					List<PoiItem> poiItems = result.getPois();
					if (poiItems != null && poiItems.size() > 0) {
						// Page 0 replaces earlier hits; later pages are appended.
						if (pageNum == 0) {
							items.clear();
						}
						for (PoiItem item : result.getPois()) {
							items.add(item);
						}
						adapter.notifyDataSetChanged();
					} else {
						List<SuggestionCity> suggest = result
								.getSearchSuggestionCitys();
						// With no hits, the same keyword is searched again from page 0 in the
						// first suggested city, and that reply comes back through this method.
						if (suggest.size() > 0) {
							// 在建议的城市中重新搜索
							city = suggest.get(0).getCityName();
							pageNum = 0;
							query = new PoiSearch.Query(getSearchString(), "", city);
							query.setPageSize(10);
							query.setPageNum(pageNum);

							poiSearch = new PoiSearch(this, query);
							poiSearch.setOnPoiSearchListener(this);
							poiSearch.searchPOIAsyn();
						} else if (pageNum == 0) {
							items.clear();
							adapter.notifyDataSetChanged();
							SafeCloudApp.toast(R.string.warn_no_poi);
						}
					}

				}
			} else {
				SafeCloudApp.toast(R.string.warn_no_poi);
			}
		} else if (rCode == 27) {
			SafeCloudApp.toast(R.string.warn_network_unavaliable);
		} else if (rCode == 32) {
			SafeCloudApp.toast(R.string.warn_verify_key);
		} else {
			SafeCloudApp.toast(getString(R.string.warn_search_unknown)+rCode);
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (query != null && poiSearch != null) {
			// Example: with pageCount 3, pageNum 0 and then 1 load pages 1 and 2; at pageNum 2 the
			// toast reports no more data. The same query object is reused with a new page number,
			// so its reply still passes the equals check.
			if ((pageCount - 1) > pageNum) {
				pageNum++;

				query.setPageNum(pageNum);
				poiSearch.searchPOIAsyn();
			} else {
				SafeCloudApp.toast(R.string.warn_no_more_data);
			}
		}
	}
}
