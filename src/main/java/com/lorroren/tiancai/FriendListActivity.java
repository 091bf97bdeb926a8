/*
 * Shows the user's friend list as a swipeable list with an alphabetical side index, reloaded from
 * the app cache each time the activity resumes. onCreate sets the layout, binds the views and
 * calls initViews, which wires the adapter over the shared friendItems list, the swipe menu, the
 * click handlers and a floating letter overlay window. showEmergencyPopup refills friendItems and
 * rebuilds letterIndexMap and sectionLetters, which the letter bar reads to jump through the list.
 * Deleting through the swipe menu calls the server, edits friendItems in place and then reloads
 * everything. Scan results arriving in onActivityResult are sent to addGroup, addApp or addDevice
 * depending on the URL's form.
 */
package com.lorroren.tiancai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.lorroren.tiancai.adapter.FriendListAdapter;
import com.lorroren.tiancai.cache.AlarmRefresher;
import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.cache.LocationRefresher;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.BackeyScanResult;
import com.lorroren.tiancai.model.CacheFriendListItem;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.MyLetterListView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PingYinUtil;
import com.lorroren.tiancai.utils.Utils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListActivity extends TopBannerActivity {
	SwipeMenuListView listView;
	MyLetterListView letterListView;
	ImageView emptyImageView;

	FriendListAdapter adapter;
	/**
	 * The adapter keeps a reference to this list, so it is only cleared, appended to or trimmed in
	 * place, never replaced.
	 */
	List<FriendListItem> friendItems = new ArrayList<FriendListItem>();
	/**
	 * Maps a section letter to the list position of the first item in that letter's group; written
	 * by showEmergencyPopup and read by LetterListViewListener.
	 */
	HashMap letterIndexMap;
	TextView overlayText;
	/**
	 * Sized to friendItems; only the first position of each letter group holds its letter, and
	 * every other slot stays null.
	 */
	String[] sectionLetters;
	Handler handler = new Handler();
	OverlayThread overlayThread;

	/**
	 * Two chained async steps: refresh the cached friend list, then fetch its sorted detail list;
	 * the progress popup is hidden on the failure path and in the final response.
	 */
	private void showEmergencyPopup() {
		showProgressPopup();
		SafeCloudApp.getmCache().refreshFriendList(1, new CacheInitializer.InitialListener() {

			@Override
			public void onInitialFailed(Object obj) {
				// The failure payload is cast to String, so the cache must report failures as a
				// message.
				String message = (String) obj;
				SafeCloudApp.toast(message);
				hideProgressPopup();
			}

			@Override
			public void onInitialSucceed(Object obj) {
				SafeCloudApp.getmCache().getSortedFriendDetailList(activity,
						2, new FileCache.UserInfoListener() {

							@Override
							public void onResponse(Object obj) {
								List friendList = (List) obj;
								hideProgressPopup();
								// A fresh map on every reload keeps letters from an earlier list
								// from pointing at stale positions.
								letterIndexMap = new HashMap();
								friendItems.clear();
								if(friendList.size() == 0){
									emptyImageView.setVisibility(View.VISIBLE);
								}else{
									emptyImageView.setVisibility(View.GONE);
								}
								for (FriendListItem item : (List<FriendListItem>) friendList) {
									friendItems.add(item);
								}
								adapter.notifyDataSetInvalidated();

								// Alarm and location refreshes take their IDs from FileCache's
								// cached friend list, not from friendItems.
								List idList = new ArrayList();
								for (CacheFriendListItem item : FileCache
										.getCacheFriendList()) {
									idList.add(item.getCFriendId());
								}
								new AlarmRefresher().refreshAlarmStatus(activity, idList);
								new LocationRefresher().refreshLocationStatus(activity, idList);
								
								// Each item's pinyin initial is compared with the previous item's.
								// For initials A, A, B: i=0 compares with a single space, so A
								// maps to 0; i=1 matches and is skipped; i=2 maps B to 2.
								sectionLetters = new String[friendItems.size()];
								for (int i = 0; i < friendItems.size(); i++) {
									String newLetter = PingYinUtil.getAlpha(PingYinUtil
											.getPingyinName(((FriendListItem) friendItems.get(i))
													.getCName()));
									String oldLetter = i - 1 >= 0 ? PingYinUtil
											.getAlpha(PingYinUtil
													.getPingyinName(((FriendListItem) friendItems
															.get(i - 1)).getCName())) : " ";
									if (!oldLetter.equals(newLetter)) {
										newLetter = PingYinUtil
												.getAlpha(PingYinUtil
														.getPingyinName(((FriendListItem) friendItems
																.get(i)).getCName()));
										// A letter that reappeared after a different one would be
										// overwritten with its later position, so this relies on
										// the list coming back sorted.
										letterIndexMap.put(newLetter, Integer.valueOf(i));

										sectionLetters[i] = newLetter;
									}
								}
							}
						});
			}
		});
	}

	/**
	 * Must run after ButterKnife.inject, because it dereferences listView and letterListView
	 * straight away.
	 */
	private void initViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.goback_black);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitltClick();
		
		adapter = new FriendListAdapter(this, friendItems);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		// set creator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item;
				// Only rows of view type 1 get a menu: two 60 dp buttons, a grey rename title at
				// index 0 and an orange icon at index 1. Rows of any other type get none.
				switch(menu.getViewType()){
				case 1:
					item = new SwipeMenuItem(getApplicationContext());
					item.setBackground(new ColorDrawable(Color.rgb(204, 204, 204)));
					item.setWidth(dpToPx(60));
					item.setTitle(getString(R.string.top_title_alter_name));
					item.setTitleSize(18);
					item.setTitleColor(Color.WHITE);
					menu.addMenuItem(item);
					// set item background
					item = new SwipeMenuItem(getApplicationContext());
					item.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
							0x00)));
					item.setWidth(dpToPx(60));
					item.setIcon(R.drawable.note_normal);
					menu.addMenuItem(item);
					break;
				default:
					break;
				}
			}
		};
		// set MenuCreator
		listView.setMenuCreator(creator);

		// set OnMenuItemClickListener
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// index follows the order the buttons were added in the creator: 0 is rename, 1 is
				// delete.
				final FriendListItem item = friendItems.get(position);
				switch (index) {
				case 0:
					Intent intent = new Intent(FriendListActivity.this, ChangeNickName.class);
					intent.putExtra("friendId", item.getCFriendId());
					intent.putExtra("position", position);
					intent.putExtra("cName", item.getCName());
					intent.putExtra("nickName", item.getCNickname());
					startActivity(intent);
					break;
				case 1:
					String name;
					// The confirmation names the friend by nickname when one is set, otherwise by
					// name.
					if(TextUtils.isEmpty(item.getCNickname())){
						name = item.getCName();
					}else{
						name = item.getCNickname();
					}
					String message = getString(R.string.friend_delete);
					// Only for regType other than 5 whose ID Utils.isDeviceEditable accepts does
					// the prompt use the unbind wording instead of delete.
					if(item.getIRegType()!=5 && Utils.isDeviceEditable(item.getCFriendId())){
						message = getString(R.string.device_unbind);
					}
					showInfoTwoBtnPopup(message + name, null, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							hideInfoTwoBtnPopup();
							ApiParams params = new ApiParams();
							params.put("friendId", friendItems.get(position).getCFriendId());
							executeRequest("friendship/deleteFriend.action", params, 0, new Response.Listener<APIResult>() {
								@Override
								public void onResponse(APIResult result) {
									if(result == null){
										showInfoPopup(getString(R.string.toast_error), null);
										return;
									}
									// States 0 and 2 count as success; state 1 carries a server
									// error with session handling; any other state or a null
									// result shows a generic error.
									if(result.state != 0 && result.state != 1 && result.state != 2){
										showInfoPopup(getString(R.string.toast_error), null);
										return;
									}else if(result.state == 0 || result.state == 2){
										// The cache entry is deleted before the row is removed,
										// because both read the ID at the same position.
										SafeCloudApp.getmCache().deleteFriendListItem(friendItems.get(position).getCFriendId());
										friendItems.remove(position);
										//remove the letter preceding
										if(position > 0 && TextUtils.isEmpty(friendItems.get(position-1).getCFriendId()) && 
												(position >= friendItems.size() || TextUtils.isEmpty(friendItems.get(position).getCFriendId()))){
											friendItems.remove(position-1);
										}
										if(friendItems.size() == 0){
											emptyImageView.setVisibility(View.VISIBLE);
										}else{
											emptyImageView.setVisibility(View.GONE);
										}
										adapter.notifyDataSetInvalidated();
										// After the local edit, the full reload resyncs the list,
										// its letter index and its alarm and location state.
										showEmergencyPopup();
										return;
									}else if(result.state == 1){
										// Errors show only when this request was sent after the
										// latest login. Code 100 shows the invalid-session
										// message, then after 2000 ms clears login info and opens
										// LoginActivity.
										if(lastRequestTime>getMyLoginTime()){
											if(result.code == 100){
												showInfoPopup(getString(R.string.toast_sid_unvaliable), null);
												new Handler().postDelayed(new Runnable(){
													public void run() {
														MainActivity.clearLoginInfo();
														Intent intent = new Intent(getApplication(), LoginActivity.class);
														startActivity(intent);
														finish();
													}
												}, 2000);
											}else{
												showInfoPopup(result.message, null);
											}
										}
										return;
									}
								}
							});
						}
					});
					break;
				}
				return false;
			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		// for long click
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A null row is swallowed, so no detail screen opens.
				if (parent.getAdapter().getItem(position) == null) {
					return true;
				}
				int regType = ((FriendListItem) parent.getAdapter().getItem(position))
						.getIRegType();
				// regType 5 opens AppDetailActivity with just the friend ID; every other type
				// opens DeviceDetailActivity and also passes regType. Returning true consumes the
				// long press, so the regular click listener does not also fire.
				if (regType == 5) {
					Intent intent = new Intent(FriendListActivity.this, AppDetailActivity.class);
					intent.putExtra(
							"friendId",
							((FriendListItem) parent.getAdapter().getItem(position)).getCFriendId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(FriendListActivity.this, DeviceDetailActivity.class);
					intent.putExtra("regType", regType);
					intent.putExtra(
							"friendId",
							((FriendListItem) parent.getAdapter().getItem(position)).getCFriendId());
					startActivity(intent);
				}

				return true;
			}
		});

		// for regular click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same routing as the long press; a null row does nothing.
				if (parent.getAdapter().getItem(position) == null) {
					return;
				}
				int regType = ((FriendListItem) parent.getAdapter().getItem(position))
						.getIRegType();
				if (regType == 5) {
					Intent intent = new Intent(FriendListActivity.this, AppDetailActivity.class);
					intent.putExtra(
							"friendId",
							((FriendListItem) parent.getAdapter().getItem(position)).getCFriendId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(FriendListActivity.this, DeviceDetailActivity.class);
					intent.putExtra("regType", regType);
					intent.putExtra(
							"friendId",
							((FriendListItem) parent.getAdapter().getItem(position)).getCFriendId());
					startActivity(intent);
				}
			}

		});

		// set listener for letter list view
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// Set up before any load so letter-bar touches find no entry and are ignored instead of
		// failing on a null map.
		letterIndexMap = new HashMap();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// The overlay window is added once here and removed in onDestroy.
		createOverlayView();
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no group in the current list do nothing. Otherwise the list jumps to
			// the group, and the overlay shows the letter for 1000 ms; removing the pending hide
			// first restarts that timer on every new touch.
			if (letterIndexMap.get(s) != null) {
				int index = ((Integer) letterIndexMap.get(s)).intValue();
				listView.setSelection(index);
				overlayText.setText(sectionLetters[index]);
				overlayText.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1000L);
			}
		}
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// Runs on the handler after the delay and hides the overlay letter.
			overlayText.setVisibility(View.GONE);
		}
	}

	private void createOverlayView() {
		// The overlay is its own window, not part of the layout; not touchable and not focusable,
		// so touches reach the list underneath.
		overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay_layout, null);
		overlayText.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the scan that id_scan_code starts.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// Here, user scanned the ID
				String url = data.getStringExtra("userId");
				if (url.contains("backey://") || url.contains("Backey://")
						|| url.contains("BACKEY://") || url.contains("BACKEY-ID://")) {
					// Split on the first scheme separator; limit -1 keeps trailing empty parts, so
					// array[1] exists even when nothing follows it.
					String[] array = url.split("://", -1);
					// A group marker wins over the scheme check: the first six characters are cut
					// off and the rest is passed to addGroup.
					if(array[1].contains("GROUP-")){
						addGroup(array[1].substring("GROUP-".length()));
					}else if (array[0].equals("BACKEY-ID")) {
						addApp(array[1]);
					} else if (array[0].equalsIgnoreCase("backey")) {
						addDevice(array[1], false);
					}
				} else if (url.contains(HomeClient.getQRHeader())) {
					// For URLs carrying HomeClient's QR header, a non-empty md5 takes priority and
					// goes to addDevice; otherwise type "1" adds an app by ID and type "2" joins a
					// group by token, and any other type does nothing.
					BackeyScanResult result = BackeyScanResult.parse(url);
					if (!TextUtils.isEmpty(result.getMd5())) {
						addDevice(result.getMd5(), false);
					} else if (!TextUtils.isEmpty(result.getType())
							&& result.getType().equals("1")) {
						addApp(result.getId());
					} else if (!TextUtils.isEmpty(result.getType())
							&& result.getType().equals("2")) {
						addGroup(result.getToken());
					}
				} else {
					SafeCloudApp.toast(R.string.scan_failed);
				}
			} else {
				SafeCloudApp.toast(R.string.scan_failed);
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_add_contact:
			// Both adding actions need the user's own profile name to be set first.
			if (TextUtils.isEmpty(getMyInfo().getCName())) {
				showInfoPopup(getString(R.string.must_create_info), null);
				return;
			}
			Intent intent = new Intent(activity, ContactListActivity.class);
			startActivity(intent);
			break;
		case R.id.id_scan_code:
			if (TextUtils.isEmpty(getMyInfo().getCName())) {
				showInfoPopup(getString(R.string.must_create_info), null);
				return;
			}
			startActivityForResult(new Intent(activity, ScanActivity.class), 0);
			break;
		case R.id.id_top_title:
			// Tapping the title scrolls back to the top of the list.
			listView.smoothScrollToPosition(0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_friendlist, R.string.title_activity_friend);
		super.onCreate(savedInstanceState);
		// Injection runs after the layout is set and before initViews, which uses the bound
		// fields.
		ButterKnife.inject(this);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Matches the addView in createOverlayView, so the overlay window is taken down with the
		// activity.
		windowManager.removeViewImmediate(overlayText);
	}
	
	private int dpToPx(int dp) {
		// Converts dp to pixels using the screen density and truncates; 60 dp at density 2.0 gives
		// 120 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

	@Override
	protected void handleAlarms(List<ALARM_INFO> alarms) {
		// Each alarm is applied to the first friend with the same ID; rows with a null ID are
		// skipped, and alarms with no matching friend are dropped.
		for(ALARM_INFO alarmInfo : alarms){
			for(FriendListItem item : friendItems){
				if(item.getCFriendId()!=null && alarmInfo.getUserId().equals(item.getCFriendId())){
					item.setAlarmType(alarmInfo.getAlarmType());
					break;
				}
			}
		}
		adapter.notifyDataSetInvalidated();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows changes made in the rename, detail or add screens
		// started from here.
		showEmergencyPopup();
	}
}
