/*
 * Shows the geofences of one device in a swipeable list, where rows can be renamed, deleted or
 * opened. onCreate reads the device id and view type from the intent, injects the views, then
 * wires the banner buttons, adapter, swipe menu and click handlers. Each onResume reloads the list
 * from the server into the static fenceList, which the adapter also holds. A rename is confirmed
 * through handler's case 0, and a delete runs after a confirmation popup.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.FenceListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.FenceListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class SmartFenceListActivity extends TopBannerActivity {

	@InjectView(R.id.lvFence)
	SwipeMenuListView lvFence;
	@InjectView(R.id.imgNull)
	ImageView imgNull;
	String deviceId;
	FenceListAdapter adapter;

	/**
	 * Shared by every instance because it is static, and passed to the adapter as the same object.
	 * It is cleared during setup and refilled in place on reload, so the adapter sees the changes
	 * after notifyDataSetChanged.
	 */
	static public List<FenceListItem> fenceList = new ArrayList<FenceListItem>();
	/**
	 * Taken from the intent extra "viewType" and parsed with Integer.parseInt, so any non-empty
	 * value must be numeric; a missing or empty value becomes "0".
	 */
	String viewType;

	/**
	 * Uses lvFence, so it has to run after ButterKnife.inject in onCreate.
	 */
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.topbanner_back_white);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The add button appears only when the device id is the logged-in user's own id or
		// Utils.isDeviceEditable accepts it; otherwise the right side of the banner stays unset.
		if (getMyInfo().getId().equals(deviceId)
				|| Utils.isDeviceEditable(deviceId)) {
			showRightText();
			setRightText(R.string.f_addSmartFence);
			setRightClick(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent i = new Intent(activity, AddSmartFenceActivity.class);
					// fence_deviceId is attached only for editable devices, so a user adding a
					// fence for their own id sends no device extra.
					if (Utils.isDeviceEditable(deviceId)) {
						i.putExtra("fence_deviceId", deviceId);
					}
					startActivity(i);
				}
			});
		}

		// Emptied first so rows left in the static list by an earlier instance are not shown
		// before the first load finishes.
		fenceList.clear();
		adapter = new FenceListAdapter(this, fenceList);
		if (TextUtils.isEmpty(viewType)) {
			viewType = "0";
		}
		// The creator below builds menu items only when the menu's view type is 1; with the
		// default "0", rows get no swipe menu.
		adapter.setItemViewType(Integer.parseInt(viewType));

		lvFence.setAdapter(adapter);
		lvFence.setDividerHeight(0);
		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem;
				// Items are added in the order rename then delete, which gives the indexes 0 and 1
				// that onMenuItemClick switches on.
				switch (menu.getViewType()) {
				case 1:
					// create "modify name" item
					openItem = new SwipeMenuItem(getApplicationContext());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(0xCC,
							0xCC, 0xCC)));

					// set item width
					openItem.setWidth(Utils.dp2px(SmartFenceListActivity.this,
							60));
					// set item title
					openItem.setTitle(getString(R.string.f_modifyName));
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);

					// create "delete" item
					openItem = new SwipeMenuItem(getApplicationContext());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(255,
							0x66, 0x00)));
					// set item width
					openItem.setWidth(Utils.dp2px(SmartFenceListActivity.this,
							60));
					// set item title
					openItem.setTitle(getString(R.string.f_delete));
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);
					break;
				default:

				}
			}
		};

		// set creator
		lvFence.setMenuCreator(creator);
		lvFence.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
		lvFence.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// Index 0 opens the edit popup with handler and code 0, which matches handler's
				// case 0; index 1 deletes only after the user confirms.
				switch (index) {
				case 0:

					showEditPopup(getString(R.string.f_editFenceName), handler, 0,
							position);

					break;
				case 1:
					showInfoTwoBtnPopup(getString(R.string.areYouDeleteFence),
							null, new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									hideInfoTwoBtnPopup();
									deleteFence(position);
								}
							});
					break;
				}
				return false;
			}
		});
		lvFence.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// A fence with iAuto equal to 1 opens the map screen with its id, name, creation
				// time and address. Any other fence opens the add screen prefilled with its id,
				// radius, name and coordinates and fence_type 1.
				if (adapterView.getAdapter().getItem(i) != null) {
					FenceListItem fenceListItem = (FenceListItem) adapterView
							.getAdapter().getItem(i);
					if (fenceListItem.getIAuto() == 1) {
						Intent intent = new Intent(SmartFenceListActivity.this,
								SmartFenceMapActivity.class);
						intent.putExtra("id", deviceId);
						intent.putExtra("fenceId", fenceListItem.getId());
						intent.putExtra("fenceName", fenceListItem.getCName());
						intent.putExtra("createTime",
								fenceListItem.getCreateTime());
						intent.putExtra("address", fenceListItem.getAddress());
						startActivity(intent);
					} else {
						Intent intent = new Intent(SmartFenceListActivity.this,
								AddSmartFenceActivity.class);
						intent.putExtra("fence_id", fenceListItem.getId());
						intent.putExtra("fence_radius",
								fenceListItem.getIRadius());
						intent.putExtra("fence_name", fenceListItem.getCName());
						intent.putExtra("fence_lat",
								fenceListItem.getLatitude());
						intent.putExtra("fence_lon",
								fenceListItem.getLongitude());
						intent.putExtra("fence_type", 1);
						if (Utils.isDeviceEditable(deviceId)) {
							intent.putExtra("fence_deviceId", deviceId);
						}
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * The row is removed and the empty image updated before the request is sent. The response
	 * listener does nothing, so the row stays gone locally whatever the server returns, until
	 * loadFenceList runs again. The check covers only an empty list, not whether position is in
	 * range.
	 */
	private void deleteFence(final int position) {
		if (fenceList != null && fenceList.size() > 0) {
			String id = ((FenceListItem) fenceList.get(position)).getId();
			ApiParams params = new ApiParams().with("fenceId", id);
			if (Utils.isDeviceEditable(deviceId)) {
				params.put("id", deviceId);
			}
			fenceList.remove(position);
			if (fenceList.size() == 0) {
				imgNull.setVisibility(View.VISIBLE);
			} else {
				imgNull.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			executeRequest("fence/deleteUserFence.action", params, 0,
					new Response.Listener<APIResult>() {
						@Override
						public void onResponse(APIResult response) {

						}
					});
		}

	}

	/**
	 * Reloading on every resume also refreshes the list after returning from the add, edit or map
	 * screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadFenceList();
	}

	/**
	 * The result is read by state. State 2 with a non-empty result is success; state 1 shows the
	 * server's message and keeps the current rows; a null result, state 0, any other state, or
	 * state 2 with an empty result shows the generic error popup.
	 */
	private void loadFenceList() {
		ApiParams params = new ApiParams();
		params.put("id", deviceId);

		showProgressPopup();
		executeRequest("fence/findFenceList.action", params, 0,
				new Response.Listener<APIResult>() {
					@Override
					public void onResponse(final APIResult result) {
						hideProgressPopup();
						if (result == null) {
							showInfoPopup(getString(R.string.f_getFenceListError), null);
						} else if (result.state == 0) {
							showInfoPopup(
									getString(R.string.f_getFenceListError),
									null);
						} else if (result.state == 1) { // 错误提示，一定是字符串
							showInfoPopup(result.message, null,
									new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											hideInfoPopup();
										}
									}, false);
							if (fenceList.size() == 0) {
								imgNull.setVisibility(View.VISIBLE);
							} else {
								imgNull.setVisibility(View.GONE);
							}
						} else if (result.state == 2) {
							if (!TextUtils.isEmpty(result.result)) {
								SafeCloudApp.toast(result.message);
								// The JSON array is parsed into FenceListItem objects and copied
								// into the existing fenceList rather than replacing it, so the
								// adapter keeps the same list reference.
								List list = JSONArray.parseArray(
										result.result, FenceListItem.class);
								fenceList.clear();
								for (FenceListItem fenceListItem : (List<FenceListItem>) list) {
									fenceList.add(fenceListItem);
								}
								if (fenceList.size() == 0) {
									imgNull.setVisibility(View.VISIBLE);
								} else {
									imgNull.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
							} else {
								showInfoPopup(
										getString(R.string.f_getFenceListError),
										null);
							}
						} else {
							showInfoPopup(
									getString(R.string.f_getFenceListError),
									null);
						}
					}
				});
	}

	/**
	 * Case 0 receives the new name under "edittext" and the row index under "position" from the
	 * message data. It sends the rename request and, on success, updates the local item without
	 * reloading.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				final String str = msg.getData().getString("edittext");
				final int position = msg.getData().getInt("position");
				ApiParams params = new ApiParams();
				params.put("id", deviceId);
				params.put("fenceName", str);
				// position is applied to fenceList at the time the message is handled, so the row
				// at that index then is the one renamed.
				params.put("fenceId",
						((FenceListItem) fenceList.get(position)).getId());

				showProgressPopup();
				executeRequest("fence/modifyFenceName.action", params, 0,
						new Response.Listener<APIResult>() {
							@Override
							public void onResponse(final APIResult result) {
								hideProgressPopup();
								if (result == null) {
									showInfoPopup(
											getString(R.string.networkError),
											null);
								} else if (result.state == 0
										|| result.state == 2) {
									SafeCloudApp.toast(result.message);
									((FenceListItem) fenceList.get(position))
											.setCName(str);
									adapter.notifyDataSetChanged();
								} else if (result.state == 1) { // 错误提示，一定是字符串
									if (lastRequestTime > getMyLoginTime()) {// 本次登录后未注销情况下，才提示以下信息
										// Code 100 shows the user-state popup, then after 2000 ms
										// clears the login info, opens LoginActivity and closes
										// this screen; other codes show the server message.
										if (result.code == 100) {// 未登录
											showInfoPopup(
													getString(R.string.userStateError),
													null);
											new Handler().postDelayed(
													new Runnable() {
														@Override
														public void run() {
															MainActivity.clearLoginInfo();
															Intent i = new Intent(
																	getApplication(),
																	LoginActivity.class);
															startActivity(i);
															finish();
														}
													}, 2000);
										} else {
											showInfoPopup(result.message, null);
										}
									}
								} else {
									showInfoPopup(
											getString(R.string.networkError),
											null);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								L.handleException(e);
								SafeCloudApp.toast(R.string.unknownError);
								hideProgressPopup();
							}
						});
				break;
			}
		}
	};

	/**
	 * The injection must come before showEmergencyPopup, which uses lvFence and imgNull; deviceId
	 * and viewType are also read first because the setup depends on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.smartfence_list_activity, R.string.f_fence);
		super.onCreate(savedInstanceState);
		deviceId = getIntent().getStringExtra("id");
		viewType = getIntent().getStringExtra("viewType");
		ButterKnife.inject(this);

		showEmergencyPopup();
	}

}
