/*
 * Shows one day's history for a tracked device as an expandable list whose groups are location
 * stays and runs of events. The date comes in the launching intent and can be changed from the
 * title's date picker, and each change or resume reloads the list from the track history endpoint.
 * The response is folded into tracks, an ordered list of group heads, and trackGroups, which maps
 * each head to its child events. The adapter is built over these collections and is told of
 * changes through its notify calls. The map button passes the same id, name and date to
 * TrackMapActivity.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.adapter.TrackListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.TrackListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TrackListActivity extends TopBannerActivity {
	/**
	 * Target id and display name from the intent; the id is sent with each request and is also
	 * compared with the signed-in user's id to word the empty-list message.
	 */
	String trackName;
	String trackId;
	
	@InjectView(R.id.lvTrackList)
	ExpandableListView trackListView;
	
	/**
	 * Day being viewed: set from the intent date in onCreate and from the picker in onDateSet,
	 * then read for the title, the query date and the map intent.
	 */
	Calendar calendar=Calendar.getInstance();
	
	/**
	 * Group heads in display order; each one is a TrackListItem standing for a location stay or a
	 * run of events.
	 */
	List tracks=new ArrayList();
	/**
	 * Maps each head in tracks to the event items shown under it; location heads always get an
	 * empty list.
	 */
	HashMap trackGroups=new HashMap();
	TrackListAdapter trackListAdapter;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The title bar and the right-hand text both open the picker; isAdded keeps a second tap
		// from showing the dialog fragment again while it is up.
		switch (v.getId()) {
		case R.id.txtRight:
		case R.id.tv_title_layout:
			if (!datePicker.isAdded()) {
				Date date = new Date();
				String nowyear = new SimpleDateFormat("yyyy")
						.format(date);
				// Years offered run from 1904 to the current year read from the clock.
				datePicker.setYearRange(1904, Integer.parseInt(nowyear));
				datePicker.show(getSupportFragmentManager(), "datepicker");
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Sets up the title bar (back arrow, weekday plus MM-dd title, map button) and attaches the
	 * adapter; it needs calendar set and trackListView injected, which onCreate does first.
	 */
	private void showEmergencyPopup() {
		this.showLeftButton();
		this.setLeftButtonImage(R.drawable.title_back);
		this.setLeftClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		Date date = calendar.getTime();
		this.setTitle(Utils.getWeekOfDate(date)+" "+ Utils.getStringDate("MM-dd", date));
		this.setTitltClick();
		this.showTriangle();
		this.showRightButton();
		this.setRightButtonImage(R.drawable.icon_map);
		this.setRightClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map screen replaces this one: it gets the id, the name and the viewed day
				// with its time, and this activity then finishes.
				Intent intent = new Intent(TrackListActivity.this, TrackMapActivity.class);
				intent.putExtra("id", trackId);
				intent.putExtra("name", trackName);
				intent.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", calendar.getTime()));
				startActivity(intent);
				TrackListActivity.this.finish();
				TrackListActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
			}

		});

		// The adapter is built over tracks and trackGroups, which loadTrackList clears and refills
		// before calling notifyDataSetChanged.
		trackListAdapter=new TrackListAdapter(this,tracks, trackGroups);
		trackListView.setAdapter(trackListAdapter);
		trackListView.setDividerHeight(0);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setActivityView(R.layout.activity_tracklist, R.string.title_activity_tracklist);
		super.onCreate(savedInstanceState);
		// Injection comes after super.onCreate and before showEmergencyPopup, which dereferences
		// trackListView.
		ButterKnife.inject(this);
		trackId=getIntent().getStringExtra("id");
		trackName=getIntent().getStringExtra("name");
		// The intent date seeds both calendar and the picker's initial year, month and day, so the
		// first load shows that day.
		Date date=Utils.getDate(getIntent().getStringExtra("date"));
		calendar.setTime(date);
		datePicker = DatePickerDialog.newInstance(this,calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), true);
		showEmergencyPopup();
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including right after onCreate, so the list is fetched again
		// whenever the screen returns.
		loadTrackList();
	}


	private void loadTrackList() {
		ApiParams params = new ApiParams();
		params.put("id", trackId);
		// The query date is the calendar's day only, formatted yyyy-MM-dd.
		params.put("queryDate", Utils.getStringDate("yyyy-MM-dd",calendar.getTime()));
		executeRequest("track/findHistoryTrackList.action", params,
				2, new Response.Listener<APIResult>() {

					@Override
					public void onResponse(APIResult obj) {
						if (obj == null) {

							showInfoPopup(getString(R.string.unserialized_data), null);

						} else {
							// State 0 and unknown states show the server message; state 2 with an
							// empty result also falls through to the final else.
							if (obj.state == 0) {
								showInfoPopup(obj.message, null);
							} else if (obj.state == 1) {
								// Login-related replies act only if this request was sent after
								// the current login; code 100 shows a notice and, 2000 ms later,
								// clears login data and opens LoginActivity.
								if (lastRequestTime > getMyLoginTime()) {
									if (obj.code == 100) {
										showInfoPopup(getString(R.string.se_user_too_much), null);
										new Handler().postDelayed(new Runnable() {
											public void run() {
												MainActivity.clearLoginInfo();
												Intent intent = new Intent(getApplication(), LoginActivity.class);
												startActivity(intent);
												TrackListActivity.this.finish();
											}
										}, 2000);
									} else {
										showInfoPopup(obj.message, null);
									}
								}
							} else if (obj.state == 2 && !TextUtils.isEmpty(obj.result)) {
									SafeCloudApp.toast(obj.message);
									List list=JSONArray.parseArray(obj.result, TrackListItem.class);
									// A null or empty array instead clears the list and shows the
									// no-track message.
									if(list!=null&&list.size()!=0){
										tracks.clear();
										trackGroups.clear();
										List childList = new ArrayList();
										TrackListItem previousItem=null;
										boolean previousState=false;
										boolean currentState=false;
										// Folds records into groups in arrival order: a record
										// with a non-empty start time is a location, any other is
										// an event. For example L1, E1, E2, L2 gives three heads:
										// L1 with no children; E1 with children E1 and E2,
										// starting at L1's end time and ending at L2's start time;
										// and L2, added after the loop.
										for(Iterator iter = list.iterator(); iter.hasNext(); ) {
											TrackListItem item = (TrackListItem)iter.next();
											currentState= !TextUtils.isEmpty(item.getStartTime());
											item.setLocation(currentState);
											if(previousItem==null){
												//第一条记录
												if(!item.isLocation()){
													childList.add(item);
													// An event that opens the list heads its own group
													// and starts and ends at its own receive time until
													// later events extend it.
													item.setStartTime(item.getDRcvTime());
													item.setEndTime(item.getDRcvTime());
													item.setElapsed("");
													previousItem=item;
													previousState=false;
												}else{
													previousItem=item;
													previousState=true;
												}
												
											}else{
												if(item.isLocation()){ //当前记录是位置记录
													if(!previousState){
														// A location after an event run closes that run at
														// this location's start time.
														previousItem.setElapsed(Utils.getTimeDuration(Utils.getDate(previousItem.getStartTime()), Utils.getDate(item.getStartTime())));
														previousItem.setEndTime(item.getStartTime());
														tracks.add(previousItem);
														trackGroups.put(previousItem, childList);
														childList=new ArrayList();
													}else{
														// Back-to-back locations: the earlier one keeps its
														// own start and end times.
														previousItem.setElapsed(Utils.getTimeDuration(Utils.getDate(previousItem.getStartTime()), Utils.getDate(previousItem.getEndTime())));
														tracks.add(previousItem);
														trackGroups.put(previousItem, childList);
														childList=new ArrayList();
													}
													previousState=true;
												}else{//当前记录是事件
													if(previousState){//在位置记录之后
														previousItem.setElapsed(Utils.getTimeDuration(Utils.getDate(previousItem.getStartTime()), Utils.getDate(previousItem.getEndTime())));
														tracks.add(previousItem);
														trackGroups.put(previousItem, childList);
														// The new event group starts where the preceding
														// location ended, and the event is also its first
														// child.
														item.setStartTime(previousItem.getEndTime());
														childList=new ArrayList();
														item.setEndTime(item.getDRcvTime());
														childList.add(item);
													}else{//在上条事件记录之后
														childList.add(item);
														previousItem.setEndTime(item.getDRcvTime());
														// item is swapped for the head, so the assignment
														// below keeps the same group open.
														item=previousItem;
													}
													previousState=false;
												}
												previousItem=item;
											}
										}
										
										//将最后一个记录加入列表
										previousItem.setElapsed(Utils.getTimeDuration(Utils.getDate(previousItem.getStartTime()), Utils.getDate(previousItem.getEndTime())));
										// previousItem holds the still-open group here and is not
										// null, because the first record always sets it and the
										// list is non-empty.
										tracks.add(previousItem);
										trackGroups.put(previousItem, childList);
										trackListAdapter.notifyDataSetChanged();
									}else{
										tracks.clear();
										trackGroups.clear();
										trackListAdapter.notifyDataSetInvalidated();
										// The message template has xx replaced by the word for me
										// when viewing one's own device, otherwise by trackName.
										if(trackId.equals(getMyInfo().getId())){
											showInfoPopup(getString(R.string.se_device_has_no_t).replace("xx", getString(R.string.me)), null);
										}else{
											showInfoPopup(getString(R.string.se_device_has_no_t).replace("xx", trackName), null);
										}
									}
							} else {
								showInfoPopup(obj.message, null);//未知错误
							}
						}
					}
				});
	}
	
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		super.onDateSet(datePickerDialog, year, month, day);
		// month is zero-based as in Calendar, hence month + 1; month 0, day 5 gives -01-05.
		String date = String.format("%04d-%02d-%02d", year, month + 1,
				day);
		Date timeSelected = Utils.getDate(date+" 00:00:01");
		Date timeNow = new Date();
		// A day is accepted only if its first second has passed, so today and earlier days load
		// and later days show an error.
		if (timeNow.getTime() >= timeSelected.getTime()) {
			// The time part is set to 01:01:01; the query uses only the day.
			calendar.set(year, month, day,1,1,1);
			this.setTitle(Utils.getWeekOfDate(Utils.getDate(date+" 00:00:01"))+" "+ Utils.getStringDate("MM-dd", calendar.getTime()));
			// Old rows are cleared and shown empty before the new request returns.
			tracks.clear();
			trackGroups.clear();
			trackListAdapter.notifyDataSetChanged();

			loadTrackList();
		} else {

			showInfoPopup(getString(R.string.datetime_input_error), null);
		}
	}

}
