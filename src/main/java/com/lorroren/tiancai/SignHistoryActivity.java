/*
 * Lists sign-in and sign-out alarm history in a load-more list, limited to a device when the
 * deviceId extra is given. onResume starts a full replacing load when the list is empty, or else
 * an append load after the last item. loadHistory posts the request and, in its callback, replaces
 * or appends items, then sets lastId to the last item's id, which later loads send as their id.
 * The loading flag keeps loads from overlapping, and onLoadComplete clears it and resets the
 * list's spinners. Tapping an item opens AlarmDisplayActivity with that item's fields.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.MessageVoicePlayClickListener;
import com.lorroren.tiancai.adapter.SignInListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.SignInListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.ui.xlistview.XListView;
import com.lorroren.tiancai.ui.xlistview.XListView.IXListViewListener;
import com.lorroren.tiancai.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签到签出报警历史
 */

public class SignHistoryActivity extends TopBannerActivity implements IXListViewListener {
	
	/**
	 * Stays null until a replacing load creates it, so the first adapter is built over null.
	 */
	public List items;
    SignInListAdapter adapter;
    XListView listView;
    /**
     * Id of the last item shown; null means the next request sends no id or historyOrNewest.
     */
    String lastId;
    ImageView emptyView;
    /**
     * True from the start of a request until onLoadComplete runs.
     */
    private boolean loading;
    private String deviceId;
    
    private void showEmergencyPopup()  {
		showLeftButton();
		setLeftButtonImage(R.drawable.top_icon_return);
		setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitltClick();
		emptyView = (ImageView) findViewById(R.id.emptyView);
		listView = (XListView) findViewById(R.id.listAlarmHistory);
		adapter = new SignInListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// Pull-to-refresh stays off, and each response turns load-more on or off depending on
		// whether the list is empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions whose adapter item is null are ignored.
				if (parent.getAdapter().getItem(position) != null) {
					final SignInListItem signInItem = (SignInListItem) parent.getAdapter().getItem(position);
			    	Intent intent = new Intent(activity,AlarmDisplayActivity.class);
					intent.putExtra("userId",  signInItem.getCOptId());
					intent.putExtra("alarmType", signInItem.getCOptType());
					intent.putExtra("alarmContent", signInItem.getCContent());
					intent.putExtra("targetId", signInItem.getApplyId());
					intent.putExtra("messageId", signInItem.getId());
					intent.putExtra("alarmTitle", signInItem.getCOptTitle());
					startActivity(intent);
				}
			}
		});
    }
    
	/**
	 * historyOrNewest 2 replaces the whole list and adapter, while 1 appends to items. The id and
	 * historyOrNewest are sent only when lastId is set, so a first load carries just deviceId. My own
	 * history (PersonalInfoActivity) names no device and sends none: a null field can't be posted.
	 */
	private void loadHistory(final int historyOrNewest) {
    	// Set before the request so that onLoadMore and onResume start no second load.
    	loading = true;
    	ApiParams params = new ApiParams();
    	if (this.deviceId != null) {
    		params.with("deviceId", this.deviceId);
    	}
    	if(lastId != null){
    		params.put("id", lastId);
    		params.with("historyOrNewest", historyOrNewest);
    	}
		executeRequest("message/findSighInHistory.action", params, 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						// Every response branch clears loading and stops the spinners first.
						onLoadComplete();
						hideProgressPopup();
						if (response == null) {
							// 请求失败 弹出stringId的错误提示
							showInfoPopup(getString(R.string.request_no_response), null);
						} else if (response.state == 0) {
							showInfoPopup(response.message, null);
						} else if (response.state == 1) {
							// State 1 is acted on only for requests sent after the last login.
							// Code 100 shows the timeout message, and two seconds later clears the
							// login and opens LoginActivity.
							if (lastRequestTime > getMyLoginTime()) {
								if (response.code == 100) {
									showInfoPopup(getString(R.string.login_timeout), null);
									
									// 注销成功，关闭当前activity
									new Handler().postDelayed(new Runnable(){
									    public void run() {
											MainActivity.clearLoginInfo();
											Intent intent = new Intent(getApplication(), LoginActivity.class);
											startActivity(intent);
											finish();
									    }
									}, 2000);
								} else {
									showInfoPopup(response.message, null);
								}
							}
						} else if (response.state == 2 && !TextUtils.isEmpty(response.result)) {
							SafeCloudApp.toast(response.message);
							
							List infoList = JSONArray.parseArray(response.result, SignInListItem.class);
							// For example, with 20 items shown and 10 returned, mode 1 leaves 30
							// in the same adapter, while mode 2 leaves 10 in a new adapter.
							if (historyOrNewest == 2) {
								items = new ArrayList();
								for (SignInListItem item : (List<SignInListItem>) infoList) {
									items.add(item);
								}
								adapter = new SignInListAdapter(activity, items);
								listView.setAdapter(adapter);
							} else if (historyOrNewest == 1) {
								for (SignInListItem item : (List<SignInListItem>) infoList) {
									items.add(item);
								}
								adapter.notifyDataSetChanged();
							}
							
							if(items.size() > 0){
								// The new cursor is always the id of the last item after the
								// merge.
								lastId = ((SignInListItem) items.get(items.size() - 1)).getId();
							}else{
								lastId = null;
							}
						} else {
							showInfoPopup(getString(R.string.request_no_response), null);
						}
						// An empty list shows the placeholder image and disables load-more, so no
						// cursor-less append can be pulled.
						if(items == null || items.size() == 0){
	                		emptyView.setVisibility(View.VISIBLE);
	                		listView.setPullLoadEnable(false);
						}else{
							emptyView.setVisibility(View.GONE);
							listView.setPullLoadEnable(true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						hideProgressPopup();
						SafeCloudApp.toast(R.string.network_failed);
						// Errors also reach onLoadComplete, so loading never stays set after a
						// failed request.
						onLoadComplete();
					}
				});
    }
    
    final void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Stamps the list with the current local time, for example 2024-05-01 09:30:00 in this
		// format.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = df.format(curDate);
		listView.setRefreshTime(time);
		loading = false;
	}

    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAlarmNews:
			long curTime = System.currentTimeMillis();
            // Two taps on the title within 400 ms scroll the list to the top, with lastLoginTime
            // reused as the time of the previous tap.
            if(curTime - lastLoginTime < 400 && listView != null){
                listView.smoothScrollToPosition(0);
            }
            lastLoginTime = curTime;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_alarm_history, R.string.sign_in_sign_out_history);
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		this.deviceId = intent.getStringExtra("deviceId");
		showEmergencyPopup();
	}

	@Override
	public void onLoadMore() {
		// Appends only when there is a cursor and no load is running; otherwise it just stops the
		// load-more spinner.
		if(!TextUtils.isEmpty(lastId) && !loading){
			// Pending requests for this activity are cancelled through RequestManager before the
			// append starts.
			RequestManager.cancelAll(this);
	    	loadHistory(1);
		}else{
			onLoadComplete();
		}
	
	}
	
	@Override
	public void onRefresh() {
		// Refresh is disabled, so this only resets the list state.
		onLoadComplete();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!loading) {
			// An empty list gets a full replacing load behind a progress popup; otherwise the
			// cursor is taken from the last item and newer entries are appended.
			if(items == null || items.size() == 0){
				showProgressPopup();
				setRightText(getString(R.string.clean), R.color.top_title_color);
				lastId = null;
				loadHistory(2);
			}else{
				setRightText(getString(R.string.clean), R.color.top_title_color);
				lastId = ((SignInListItem) items.get(items.size()-1)).getId();
				loadHistory(1);
			}
		}else{
	    	onLoadComplete();
	    }
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any playing voice message when the screen is no longer visible.
		MessageVoicePlayClickListener.stopPlay();
	}
}
