/*
 * Shows and edits one friend group's settings: the members as an avatar grid, the group name, the
 * caller's nickname in the group, the dissolve date, emergency (rescue) mode, sharing, QR code,
 * shortcut and quitting or dismissing. onCreate reads the group id and host flag from the intent
 * and wires the views. Every onResume calls loadGroupDetail, which stores groupDetail and then
 * calls loadMembers; the fetched users fill the static members list that the grid adapter reads.
 * Edits to the name, nickname and end date stay in the fields and validEndTime until saveChanges
 * sends them when the banner's back button is pressed. Server replies share one pattern: state 2
 * is success, state 0 shows the server message, and state 1 with code 100 on a request newer than
 * the login sends the user back to login.
 */
package com.lorroren.tiancai;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorroren.tiancai.model.FriendListItem;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.GridGroupDetailAvatarAdapter;
import com.lorroren.tiancai.cache.AlarmRefresher;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.location.LocationService;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheGroupMemberList;
import com.lorroren.tiancai.model.CacheGroupMemberListItem;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.GroupDetailInfo;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.ui.MyGridView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMChatManager;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GroupDetailActivity extends TopBannerActivity {
	/**
	 * Built in initViews over the shared members list; each place that changes members calls
	 * notifyDataSetInvalidated on it afterwards.
	 */
	GridGroupDetailAvatarAdapter avatarAdapter;

	/**
	 * Static, so one list is shared by every instance of this screen; it holds CacheUserInfo
	 * entries, including the "add" and "del" tiles that refreshMemberList appends, and onItemClick
	 * indexes it by grid position.
	 */
	static List members = new ArrayList();

	RelativeLayout rlGroupValidDate;
	TextView txtGroupInfo;
	TextView txtGroupId;
	TextView txtMaxGroupNum;
	TextView txtNickname;
	TextView txtValidDate;
	RelativeLayout rlShare;
	private RelativeLayout rlEmergency;
	private ToggleButton toggleEmergency;
	private MyGridView gridMembers;
	ImageView imgAvatar;

	EditText etGroupName;
	EditText etNickname;
	RelativeLayout rlMemberList;
	private TextView txtQuitGroup;

	/**
	 * Read from the intent extra "groupId" in onCreate and sent with every request of this screen.
	 */
	String groupId;
	/**
	 * The caller's nickname in this group as cached when the screen opened; hasChanges and
	 * saveChanges compare the nickname field against it.
	 */
	private String originalNickname;
	/**
	 * Null until the first successful loadGroupDetail; hasChanges returns false while it is null.
	 */
	GroupDetailInfo groupDetail;
	Context context;
	/**
	 * Taken from the intent extra "isGroupHost"; decides whether the emergency row, name editing
	 * and the "del" tile are offered and which quit text is shown.
	 */
	boolean isHost = false;
	/**
	 * The chosen end date as "yyyy-MM-dd", or "" when none is chosen. onDateSet sets it,
	 * loadGroupDetail sets it when the group has a future end date, and updateGroupInfo may set it
	 * to the "长期" text; isEndTimeChanged compares it with the group's date.
	 */
	String validEndTime="";
	/**
	 * True only while setEmergencyChecked runs, so the toggle's listener can tell a change made by
	 * code from a user tap.
	 */
	private boolean settingEmergency = false;

	/**
	 * Attached to the nickname field always and to the group-name field only for the host; after
	 * any edit it enables the right banner text exactly when hasChanges() is true.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setRightClickable(hasChanges());
		}
	};

	/**
	 * Sends the rescue type chosen with the toggle, 2 when checked and 1 when not. The reply
	 * handling is the pattern used across this screen: null shows the busy text, state 0 the
	 * server message, state 1 is a session error and state 2 a success toast; any other state is
	 * ignored here.
	 */
	void updateRescueType(int rescueType) {
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		params.put("rescueType", rescueType + "");
		executeRequest("friendgroup/updateRescueType.action", params, 0, new Response.Listener<APIResult>() {

			@Override
			public void onResponse(APIResult result) {
				if (result == null) {
					showInfoPopup(getString(R.string.txt_server_busy), null);
				} else if (result.state == 0) {
					showInfoPopup(result.message, null);
				} else if (result.state == 1) {
					// Session errors count only for requests sent after the latest login, so a
					// reply to a request from an earlier session is dropped silently.
					if (lastRequestTime > getMyLoginTime()) {
						// Code 100 means the token expired: the popup stays for 2000 ms, then the
						// login data is cleared, LoginActivity starts and this screen finishes.
						if (result.code == 100) {
							showInfoPopup(getString(R.string.txt_token_expired), null);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						} else {
							showInfoPopup(result.message, null);
						}

					}
				} else if (result.state == 2) {
					SafeCloudApp.toast(result.message);
				}

			}
		});

	}

	/** Sets the toggle's state without sending a rescue-type update. */
	private void setEmergencyChecked(boolean checked) {
		// setChecked calls the change listener at once on this thread, and only if the state
		// actually changes, so raising the flag around the call is enough to skip the update
		// request.
		settingEmergency = true;
		toggleEmergency.setChecked(checked);
		settingEmergency = false;
	}

	/**
	 * Runs on every return to this screen, so the detail and the member grid are read again each
	 * time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadGroupDetail();
	}

	/**
	 * true selects SafeCloudApp.getUpdateTime() and false getBaseUpdateTime(); startLocationAlarm
	 * treats either value as seconds.
	 */
	private void scheduleLocationUpdates(boolean isAlarm) {
		L.i("doAlarm" + isAlarm);

		if (isAlarm) {
			startLocationAlarm(SafeCloudApp.getUpdateTime());
		} else {
			startLocationAlarm(SafeCloudApp.getBaseUpdateTime());
		}
	}

	/**
	 * Reloads the member grid. refreshMemberList reads groupDetail, so this has to run after
	 * loadGroupDetail has stored it, as that method's success branch does.
	 */
	final void loadMembers() {
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		params.put("dataVer", "0");
		// Asks the cache to refresh its member list for this group, with no listener, before the
		// request below.
		SafeCloudApp.getmCache().refreshGroupMemberList(groupId,null);

		executeRequest("friendgroup/findgroupMemberListV2.action", params, 0, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult result) {
				if (result == null) {
					showInfoPopup(getString(R.string.txt_server_busy), null);
				} else if (result.state == 0) {
					showInfoPopup(result.message, null);
				} else if (result.state == 1) {

					if (lastRequestTime > getMyLoginTime()) {
						if (result.code == 100) {
							showInfoPopup(getString(R.string.txt_token_expired), null);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						} else {
							showInfoPopup(result.message, null);
						}

					}
				} else if (result.state == 2) {
					SafeCloudApp.toast(result.message);

					// The reply is nested twice: result.result is a JSON object whose getResult()
					// is itself a JSON array string of members, parsed in the next step.
					CacheGroupMemberList memberList = JSON.parseObject(result.result, CacheGroupMemberList.class);
					// refresh member cache
					List<CacheGroupMemberListItem> tempList = JSONArray.parseArray(memberList.getResult(), CacheGroupMemberListItem.class);
					List<String> friendList = new ArrayList<>();
					for (CacheGroupMemberListItem item : tempList) {
						friendList.add(item.getId());
					}
					// Fetches user info for every member id; the grid is rebuilt only when at
					// least one user comes back, but it is invalidated either way.
					SafeCloudApp.getmCache().getGroupMemberDetailTopNUserInfo(activity, groupId, friendList, -1, new FileCache.UserInfoListener<List>() {
						@Override
						public void onResponse(List userInfoList) {
							if (userInfoList.size() > 0) {
								refreshMemberList(userInfoList);
								//查询报警的好友列表
								List<String> friendIdList = new ArrayList<>();
								for (CacheUserInfo userInfo : (List<CacheUserInfo>) userInfoList) {
									friendIdList.add(userInfo.getId());
								}
								// Asks for the current alarm state of each member now shown.
								new AlarmRefresher().refreshAlarmStatus(activity, friendIdList);


							}
							avatarAdapter.notifyDataSetInvalidated();

						}
					});
				} else {
					// Any reply state other than 0, 1 and 2 shows the busy text.
					showInfoPopup(getString(R.string.txt_server_busy), null);
				}

			}
		});

	}

	/**
	 * Restarts the repeating location collection with the given interval in seconds, first fired
	 * at once; for example, 30 gives a repeat of 30 * 1000 = 30000 ms.
	 */
	private void startLocationAlarm(int updateTime) {
		L.i("start alarm" + updateTime);
		AlarmManager am;
		am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// alarm interval : updateTime in seconds
		am.cancel(SafeCloudApp.getInstance().getCollectSender());
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), updateTime * 1000, SafeCloudApp.getInstance().getCollectSender());


		// The service is given the same interval, in seconds, as the "interval" extra.
		Intent bootIntent = new Intent(this, LocationService.class);
		bootIntent.putExtra("interval", updateTime);
		startService(bootIntent);
	}

	/**
	 * Loads the group's detail and sets the title, member count, emergency toggle, share row,
	 * location interval, group number, name field and end-date text from it.
	 */
	private void loadGroupDetail() {

		ApiParams params = new ApiParams();
		params.put("groupId", groupId);

		showProgressPopup();

		// The detail request is sent with 1 where every other request of this screen passes 0.
		executeRequest("friendgroup/findgroupDetailInfo.action", params, 1, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult result) {
				hideProgressPopup();
				if (result == null) {
					showInfoPopup(getString(R.string.txt_server_busy), null);
				} else if (result.state == 0) {
					showInfoPopup(result.message, null);
				} else if (result.state == 1) {
					if (lastRequestTime > getMyLoginTime()) {
						if (result.code == 100) {
							showInfoPopup(getString(R.string.txt_token_expired), null);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						} else {
							showInfoPopup(result.message, null);
						}

					}
				} else if (result.state == 2) {
					hideProgressPopup();
					// Stored before loadMembers is called, because refreshMemberList reads the
					// member count from it.
					groupDetail = JSON.parseObject(result.result, GroupDetailInfo.class);

					// refresh cache for member list
					loadMembers();
					getCenterTop().setText(groupDetail.getGroupName());
					// The right banner text now shows the member count in place of the "add
					// friend" label set in initViews.
					getRightText().setText(groupDetail.getMemberNum() + "");
					// rescueType above 1 means emergency mode. The detail is read fresh (a cached one
					// may predate a change made elsewhere), so setChecked only follows the server.
					setEmergencyChecked(groupDetail.getRescueType() > 1);
					// The share row and its two separators are shown only while the toggle is on,
					// after the server value has been applied.
					rlShare.setVisibility(toggleEmergency.isChecked() ? View.VISIBLE : View.GONE);
					findViewById(R.id.v_split_share_emergency).setVisibility(toggleEmergency.isChecked() ? View.VISIBLE : View.GONE);
					findViewById(R.id.v_share).setVisibility(toggleEmergency.isChecked() ? View.VISIBLE : View.GONE);
					L.i("group rescuetype=" + groupDetail.getRescueType());

					// The alarm serves every group: another group in emergency mode keeps its interval.
					boolean emergency = groupDetail.getRescueType() > 1;
					// Example: this group has rescueType 1 and another cached group has 2, so
					// emergency becomes true and getUpdateTime() is used instead of
					// getBaseUpdateTime(). This group's own entry is skipped because its fresh
					// value is already in emergency.
					for (GroupListItem group : (List<GroupListItem>) FileCache.getCacheGroupList()) {
						emergency |= !group.getId().equals(groupId) && group.getIRescueType() > 1;
					}
					scheduleLocationUpdates(emergency);
					// A group number of 0 leaves the field empty.
					txtGroupId.setText(groupDetail.getNumCode() == 0 ? "" : ("" + groupDetail.getNumCode()));
					etGroupName.setText(groupDetail.getGroupName());
					// an end time in the past counts as no end time
					if (!"长期".equals(groupDetail.getDEndTime()) && !TextUtils.isEmpty(groupDetail.getDEndTime())) {
						Date today = new Date();
						// The end of that day, 23:59:59, is compared with now, so a group that
						// ends today still shows its date; setting the date to null makes the next
						// test pick the "长期" text.
						Date endDate = Utils.getDate(groupDetail.getDEndTime() + " 23:59:59");
						if (today.getTime() > endDate.getTime()) {
							groupDetail.setDEndTime(null);
						}

					}

					// Only a real future date reaches the else branch, which also copies it into
					// validEndTime, so hasChanges sees no change until the user picks another
					// date.
					if (TextUtils.isEmpty(groupDetail.getDEndTime()) || "长期".equals(groupDetail.getDEndTime())) {
						txtValidDate.setText("长期");
					} else {
						// The formatted text has 13 characters: four year digits, one unit
						// character, two month digits, one unit character, two day digits and
						// three trailing characters. The spans below colour the digit runs 0-4,
						// 5-7 and 8-10 red and size the characters between them at 12 dp.
						SpannableStringBuilder builder = new SpannableStringBuilder(Utils.getStringDate("yyyy年MM月dd日解散", groupDetail.getDEndTime() + " 01:01:01"));
						//   ForegroundColorSpan为字体设置颜色
						builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(new AbsoluteSizeSpan(Utils.dp2px(context, 12)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(new AbsoluteSizeSpan(Utils.dp2px(context, 12)), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(new AbsoluteSizeSpan(Utils.dp2px(context, 12)), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						txtValidDate.setText(builder);
						validEndTime=groupDetail.getDEndTime();


					}
				}

			}

		});
	}

	/**
	 * Rebuilds the shared members list from the fetched users and appends the action tiles.
	 * Example with a maximum of 20: the host of a 3-member group gets 3 users, then "add" because
	 * 3 < 20, then "del" because the list now holds 4 > 2. At 20 members neither tile is added.
	 */
	private void refreshMemberList(List userInfoList) {
		members.clear();

		Iterator it = userInfoList.iterator();
		while (it.hasNext()) {
			CacheUserInfo info = (CacheUserInfo) it.next();
			members.add(info);
		}
		CacheUserInfo info = new CacheUserInfo();
		// The tiles are plain CacheUserInfo entries marked only by the id "add" or "del", which
		// onItemClick checks.
		if (groupDetail.getMemberNum() < SafeCloudApp.getGroupMaxMember()) {
			info.setId("add");
			members.add(info);

		}
		if (isHost && members.size() > 2) {
			CacheUserInfo deleteTile = new CacheUserInfo();
			if (groupDetail.getMemberNum() < SafeCloudApp.getGroupMaxMember()) {
				deleteTile.setId("del");
				members.add(deleteTile);
			}

		}
		avatarAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Asks the launcher, by broadcast, to place a home-screen shortcut named after the group that
	 * opens StartActivity for this group. The popup is shown right after sending, without any
	 * reply from the launcher.
	 */
	final void createShortcut() {
		//创建快捷方式的Intent
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		//不允许重复创建
		shortcutIntent.putExtra("duplicate", false);
		//快捷方式名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, groupDetail.getGroupName());
		Intent intent = new Intent(getApplicationContext(), StartActivity.class);
		intent.putExtra("groupId", groupId);
		// StartActivity hands the extras on to MainActivity only when "type" is set.
		intent.putExtra("type", 1);

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		//快捷方式图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortcutIntent);
		showInfoPopup(getString(R.string.txt_shortcut_created), null);
	}

	/**
	 * Called once from onCreate after ButterKnife.inject. It finds the remaining views, fills the
	 * fixed texts and sets every listener; the parts that depend on the group are filled later by
	 * loadGroupDetail.
	 */
	private void initViews() {
		showLeftButton();
		setLeftButtonImage(R.mipmap.arrow_back_white);
		setLeftClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pending edits are sent before finishing; saveChanges only fires the requests,
				// and finish() does not wait for their replies.
				if (hasChanges()) {
					saveChanges();
				}
				finish();
			}
		});

		showRightText();
		// The label starts grey and disabled; the text watcher enables it while there are unsaved
		// changes.
		setRightText(R.string.txt_add_friend, R.color.text_gray);
		setRightClickable(false);
		setRightClick(new View.OnClickListener() {
			public void onClick(View arg0) {

				// Request code 1 brings the picked friends back to onActivityResult, which adds
				// them to the group; "[]" opens the picker with nothing selected.
				startActivityForResult(new Intent(activity, AddGroupMemberActivity.class).putExtra("selectedFriends", "[]"), 1);
			}
		});

		// The share row first follows the app-wide emerStateChecked flag, until loadGroupDetail
		// sets it from this group's rescue type.
		if (SafeCloudApp.emerStateChecked)
			rlShare.setVisibility(View.VISIBLE);
		else
			rlShare.setVisibility(View.GONE);

		rlEmergency = (RelativeLayout) findViewById(R.id.rl_emergency);
		toggleEmergency = (ToggleButton) findViewById(R.id.toggle_emergency);
		txtGroupId = (TextView) findViewById(R.id.txt_group_id);
		gridMembers = (MyGridView) findViewById(R.id.grid_members);
		txtValidDate = (TextView) findViewById(R.id.txt_valid_date);
		txtNickname = (TextView) findViewById(R.id.txt_nickname);
		txtGroupInfo = (TextView) findViewById(R.id.txt_group_info);
		imgAvatar = (ImageView) findViewById(R.id.img_avatar);
		etGroupName = (EditText) findViewById(R.id.et_group_name);
		etNickname = (EditText) findViewById(R.id.et_nickname);
		rlMemberList = (RelativeLayout) findViewById(R.id.rl_group_member_list);
		txtQuitGroup = (TextView) findViewById(R.id.txt_quit_group);
		// Fills the maximum member count into the string resource.
		txtMaxGroupNum.setText(getString(R.string.of_twenty_person_dayu, SafeCloudApp.getGroupMaxMember()));

		if (SafeCloudApp.emerStateChecked)
			findViewById(R.id.rl_share).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.rl_share).setVisibility(View.GONE);

		// Only user taps reach updateRescueType; setEmergencyChecked raises settingEmergency so
		// that values set from the server are not sent back.
		toggleEmergency.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!settingEmergency) {
					updateRescueType(isChecked ? 2 : 1);
				}
			}
		});
		// The watcher is attached before setText, so setText fires it; hasChanges then returns
		// false because groupDetail is still null, and the right text stays disabled.
		etNickname.addTextChangedListener(textWatcher);
		etNickname.setText(originalNickname);
		findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareGroup();
			}
		});
		findViewById(R.id.rl_group_qrcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The QR screen receives the whole group detail as JSON.
				startActivity(new Intent(activity, GroupQRCodeActivity.class).putExtra("groupInfo", JSON.toJSONString(groupDetail)));
			}
		});
		rlMemberList.setVisibility(View.VISIBLE);
		rlMemberList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, GroupMemberListActivity.class).putExtra("groupId", groupId)
						.putExtra("isGroupHost", isHost).putExtra("groupHostId", groupDetail.getCGuardianId()));
			}
		});
		// The adapter gets the same static members list, so changes made by refreshMemberList and
		// handleAlarms show once it is invalidated.
		avatarAdapter = new GridGroupDetailAvatarAdapter(this, groupId, this, members);
		gridMembers.setAdapter(avatarAdapter);
		findViewById(R.id.rl_group_member).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The toggle starts from this group's cached emergency state, and loadGroupDetail later
		// replaces it with the server's value. Only the host's name field gets the watcher and is
		// enabled, so only the host can produce a name change.
		if (isHost) {
			rlEmergency.setVisibility(View.VISIBLE);
			setEmergencyChecked(Utils.isGroupEmer(groupId));
			etGroupName.setEnabled(true);
			etGroupName.addTextChangedListener(textWatcher);
			txtQuitGroup.setText(getString(R.string.del_group));
		} else {
			rlEmergency.setVisibility(View.GONE);
			etGroupName.setEnabled(false);
			txtQuitGroup.setText(getString(R.string.quit_group));
		}

		txtQuitGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = new String();
				// Host and member see different confirmation texts, but both send the same
				// deleteGroup request.
				message = isHost ? getString(R.string.pls_confirm_dismiss_group) : getString(R.string.pls_confirm_quit_group);
				showInfoTwoBtnPopup(message + groupDetail.getGroupName(), null, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hideInfoTwoBtnPopup();
						ApiParams params = new ApiParams();
						params.put("groupId", groupId);
						executeRequest("friendgroup/deleteGroup.action", params, 0, new Response.Listener<APIResult>() {
							@Override
							public void onResponse(APIResult result) {
								if (result == null) {
									showInfoPopup(getString(R.string.txt_server_busy), null);
								} else if (result.state == 0) {
									showInfoPopup(result.message, null);
								} else if (result.state != 2) {
									if (result.state == 1) {
										if (lastRequestTime > getMyLoginTime()) {
											if (result.code == 100) {
												showInfoPopup(getString(R.string.txt_token_expired), null);

												new Handler().postDelayed(new Runnable() {
													public void run() {
														MainActivity.clearLoginInfo();
														Intent intent = new Intent(getApplication(), LoginActivity.class);
														startActivity(intent);
														finish();
													}
												}, 2000);
											} else {
												showInfoPopup(result.message, null);
											}
										}
									} else {
										showInfoPopup(getString(R.string.txt_server_busy), null);
									}
								} else {
									// On success the group leaves the cache, its chat conversation
									// is cleared and deleted when a chat group id is mapped to it,
									// the group list is reloaded and the screen closes.
									SafeCloudApp.getmCache().deleteGroupListItem(groupId);
									String hxGroupId = MainActivity.getHXGroupId(groupId);
									if (hxGroupId != null) {
										EMChatManager.getInstance().clearConversation(hxGroupId);
										EMChatManager.getInstance().deleteConversation(hxGroupId);
									}
									SafeCloudApp.getmCache().refreshGroupList(1, null);
									finish();
								}
							}
						});
					}
				});
			}
		});

		gridMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map one-to-one onto members, including the trailing "add" and "del"
				// tiles.
				CacheUserInfo item = (CacheUserInfo) members.get(position);
				if ("add".equals(item.getId())) {
					startActivityForResult(new Intent(activity, AddGroupMemberActivity.class).putExtra("selectedFriends", "[]"), 1);
				} else if ("del".equals(item.getId())) {
					// The "del" tile puts the adapter into editing mode; nothing is deleted here.
					enableEditing();
				} else {
					final String userId = item.getId();
					showProgressPopup();
					// For a real member the user info is fetched, and the screen opened depends on
					// friendship: friends with regType 5 open AppDetailActivity, other friends
					// DeviceDetailActivity with their regType, and non-friends
					// FriendConfirmActivity with the user as JSON.
					SafeCloudApp.getmCache().getUserInfo(userId, new FileCache.UserInfoListener<CacheUserInfo>() {
						@Override
						public void onResponse(CacheUserInfo userInfo) {
							hideProgressPopup();
							if (userInfo != null) {
								if (Utils.isFriend(userId)) {
									if (userInfo.getIRegType() == 5)
										startActivity(new Intent(activity, AppDetailActivity.class).putExtra("friendId", userInfo.getId()));
									else
										startActivity(new Intent(activity, DeviceDetailActivity.class).putExtra("friendId", userInfo.getId()).putExtra("regType", userInfo.getIRegType()));
								} else {
									startActivity(new Intent(activity, FriendConfirmActivity.class).putExtra("userInfo", JSON.toJSONString(userInfo)).putExtra("type", "adddirectly"));
								}
							}
						}
					});
				}
			}
		});

		findViewById(R.id.rl_add_shortcut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createShortcut();
			}
		});
		// A long press on the tag row enables editing and returns true to consume it, so no click
		// follows; a short click disables editing again.
		findViewById(R.id.rl_tag).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				enableEditing();
				return true;
			}
		});
		findViewById(R.id.rl_tag).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableEditing();
			}
		});

	}

	/**
	 * True if a non-empty nickname differs from originalNickname, a non-empty group name differs
	 * from the loaded one, or the end date changed. Clearing a field never counts as a change, and
	 * the result is false until both the user's info and groupDetail are available.
	 */
	final boolean hasChanges() {
		if (getMyInfo() == null || groupDetail == null)
			return false;

		String nickname = etNickname.getText().toString();
		boolean hasChanges = false;
		if (!TextUtils.isEmpty(nickname) && !nickname.equals(originalNickname)) {
			hasChanges = true;
		}
		String groupName = etGroupName.getText().toString();
		if (!TextUtils.isEmpty(groupName) && !groupName.equals(groupDetail.getGroupName())) {
			hasChanges = true;
		}
		if (isEndTimeChanged())
			hasChanges = true;
		return hasChanges;
	}

	/** True when the picked end date differs from the group's, where no end date is "". */
	private boolean isEndTimeChanged() {
		// Example: with no end date on the group and none picked, "" equals "" and the result is
		// false; after onDateSet stores a date, the strings differ and it is true.
		return !validEndTime.equals(TextUtils.isEmpty(groupDetail.getDEndTime()) ? "" : groupDetail.getDEndTime());
	}

	/**
	 * updateGroupInfo decides for itself whether anything needs sending; the nickname goes in a
	 * separate request, and only when it differs.
	 */
	final void saveChanges() {
		updateGroupInfo();
		String nickname = etNickname.getText().toString();

		if (!TextUtils.isEmpty(nickname) && !nickname.equals(originalNickname)) {
			modifyNickname();
		}
	}

	/**
	 * Sends the nickname field's current text; on success the group list is reloaded and the new
	 * nickname is saved to the cache.
	 */
	private void modifyNickname() {

		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		params.put("id", getMyInfo().getId());
		params.put("nickname", etNickname.getText().toString());
		showProgressPopup();

		executeRequest("friendgroup/modifyGroupNickname.action", params, 0, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult result) {
				hideProgressPopup();
				if (result == null) {
					showInfoPopup(getString(R.string.txt_server_busy), null);
				} else if (result.state == 0) {
					showInfoPopup(result.message, null);
				} else if (result.state == 1) {
					if (lastRequestTime > getMyLoginTime()) {
						if (result.code == 100) {
							showInfoPopup(getString(R.string.txt_token_expired), null);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						} else {
							showInfoPopup(result.message, null);
						}

					}
				} else if (result.state == 2) {
					// refresh friendlist table
					SafeCloudApp.getmCache().refreshGroupList(1, null);

					SafeCloudApp.getmCache().saveMyGroupNickname(groupId, etNickname.getText().toString());

					// The cache is then asked again for the group list, with 0, "asc" and no
					// listener.
					SafeCloudApp.getmCache().getGroupList(0, "asc", null);
				} else {
					showInfoPopup(getString(R.string.txt_server_busy), null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressPopup();
				showInfoPopup(getString(R.string.txt_server_busy), null);
			}
		});
	}

	/**
	 * Both methods only switch the avatar adapter's editable flag.
	 */
	final void disableEditing() {
		avatarAdapter.setEditable(false);
	}

	final void enableEditing() {
		avatarAdapter.setEditable(true);
	}

	/**
	 * Sends the group name and the end date in one request, each only when changed by the same
	 * tests as in hasChanges.
	 */
	private void updateGroupInfo() {
		final ApiParams params = new ApiParams().with("groupId", groupId);
		final String groupName = etGroupName.getText().toString();
		if (!TextUtils.isEmpty(groupName) && !groupName.equals(groupDetail.getGroupName())) {
			params.with("groupName", groupName);
		}
		// Same rule as in hasChanges(): a picked end date that differs from the group's is sent.
		if (isEndTimeChanged()) {
			params.with("endTime", validEndTime);

		}

		// The request goes out only if at least one of the two keys received a non-empty value.
		if (!TextUtils.isEmpty((String) params.get("groupName")) || !TextUtils.isEmpty((String) params.get("endTime")))
			executeRequest("friendgroup/updateGroupInfo.action", params, 0, new Response.Listener<APIResult>() {
				@Override
				public void onResponse(APIResult result) {
					if (result == null) {
						showInfoPopup(getString(R.string.txt_server_busy), null);
					} else if (result.state == 0) {
						showInfoPopup(result.message, null);
					} else if (result.state == 1) {
						if (lastRequestTime > getMyLoginTime()) {
							if (result.code == 100) {
								showInfoPopup(getString(R.string.txt_token_expired), null);

								new Handler().postDelayed(new Runnable() {
									public void run() {
										MainActivity.clearLoginInfo();
										Intent intent = new Intent(getApplication(), LoginActivity.class);
										startActivity(intent);
										finish();



									}
								}, 2000);

							} else {
								showInfoPopup(result.message, null);
							}

						}
					} else if (result.state == 2) {
						// save result into cache
						// refresh friendlist table
						updateMyselfAndDeviceFile();


						// groupDetail is not updated here, so these tests still compare against
						// the values loaded before the save, as the request did.
						boolean isGroupNameUpdate = !TextUtils.isEmpty(groupName) && !groupName.equals(groupDetail.getGroupName());

						boolean isEndTimeUpdate = isEndTimeChanged();

						SafeCloudApp.getmCache().updateGroupInfo(groupId, isGroupNameUpdate, groupName, isEndTimeUpdate, validEndTime);

						if (isGroupNameUpdate) {
							getCenterTop().setText(groupName);
						}

						// When the group had an end date and validEndTime is empty, the change
						// counts as removing the date: the "长期" text is shown and also kept in
						// validEndTime. Any other success shows validEndTime formatted as a date.
						if (!TextUtils.isEmpty(groupDetail.getDEndTime()) && TextUtils.isEmpty(validEndTime) && isEndTimeUpdate) {
							validEndTime = "长期";
							txtValidDate.setText(validEndTime);
						} else {
							txtValidDate.setText(Utils.getStringDate("yyyy年MM月dd日解散",validEndTime));
						}

					} else {
						showInfoPopup(getString(R.string.txt_server_busy), null);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgressPopup();
					showInfoPopup(getString(R.string.txt_server_busy), null);
				}
			});

	}

	/**
	 * Asks the server to share the group; on success the server's message is toasted.
	 */
	final void shareGroup() {
		ApiParams params = new ApiParams();
		params.put("groupId", groupId);
		showProgressPopup();
		executeRequest("friendgroup/groupShare.action", params, 0, new Response.Listener<APIResult>() {

			@Override
			public void onResponse(APIResult result) {

				hideProgressPopup();
				if (result == null) {
					showInfoPopup(getString(R.string.txt_server_busy), null);
				} else if (result.state == 0) {
					showInfoPopup(result.message, null);
				} else if (result.state == 1) {
					if (lastRequestTime > getMyLoginTime()) {
						if (result.code == 100) {
							showInfoPopup(getString(R.string.txt_token_expired), null);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(), LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						} else {
							showInfoPopup(result.message, null);
						}

					}
				} else if (result.state == 2) {
					SafeCloudApp.toast(result.message);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressPopup();
				showInfoPopup(getString(R.string.txt_server_busy), null);
			}
		});
	}

	/**
	 * Copies alarm types onto the matching members: each alarm marks the first member with the
	 * same user id, and an empty type becomes "". The grid is invalidated even when the list is
	 * empty.
	 */
	@Override
	protected void handleAlarms(List alarmInfos) {
		super.handleAlarms(alarmInfos);
		List<CacheUserInfo> userInfoList = members;
		if (alarmInfos.size() > 0) {
			for (ALARM_INFO alarm : (List<ALARM_INFO>) alarmInfos) {
				for (CacheUserInfo item : userInfoList) {
					if (item.getId().equals(alarm.getUserId())) {
						if (TextUtils.isEmpty(alarm.getAlarmType())) {
							item.setAlarmType("");
						} else {
							item.setAlarmType(alarm.getAlarmType());
						}
						break;
					}
				}
			}
		}
		avatarAdapter.notifyDataSetInvalidated();

	}

	/**
	 * Request code 1 comes from the member picker and code 0 from a target-location pick.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 1:
			// The member picker returns the chosen friends, who join the group; on success they go
			// into the cached member list at once, as ModifyGroupMemberActivity does.
			if (resultCode == RESULT_OK) {
				StringBuilder ids = new StringBuilder();
				final List<CacheGroupMemberListItem> added = new ArrayList<CacheGroupMemberListItem>();
				for (FriendListItem friend : JSONArray.parseArray(data.getStringExtra("friendIds"), FriendListItem.class)) {
					// The ids are joined with "|", so friends A, B and C give "A|B|C".
					ids.append(ids.length() == 0 ? "" : "|").append(friend.getCFriendId());
					CacheGroupMemberListItem member = new CacheGroupMemberListItem();
					member.setId(friend.getCFriendId());
					member.setCNickname(friend.getCName());
					added.add(member);
				}
				executeRequest("friendgroup/addGroupMember.action", new ApiParams().with("groupId", groupId).with("ids", ids.toString()), 0, new Response.Listener<APIResult>() {
					@Override
					public void onResponse(APIResult result) {
						if (result != null && result.state == 2) {
							// On success the new members go straight into the cache and the detail
							// is reloaded, which reloads the member grid through loadMembers. A
							// null reply shows the busy text, and any other reply shows the server
							// message.
							SafeCloudApp.getmCache().addGroupMemberListItem(groupId, added);
							loadGroupDetail();
						} else {
							showInfoPopup(result == null ? getString(R.string.txt_server_busy) : result.message, null);
						}
					}
				});
			}
			break;
		case 0:

			// The point comes back as "lat" and "lon" and is passed through Utils.gcj02ToWgs84;
			// the returned point is what is sent and, on success, stored in groupDetail.
			if (resultCode == RESULT_OK) {
				final String targetName = data.getExtras().getString("targetName");
				LatLng gcjPoint = new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lon"));
				final LatLng wgsPoint = Utils.gcj02ToWgs84(gcjPoint);
				final String cTargetAddress = data.getExtras().getString("cTargetAddress");
				showProgressPopup();
				executeRequest("friendgroup/updateGroupInfo.action", new ApiParams().with("groupId", groupId).with("targetName", targetName).with("lat", wgsPoint.latitude + "").with("lon", wgsPoint.longitude + "").with("cTargetAddress", cTargetAddress), 0, new Response.Listener<APIResult>() {

					@Override
					public void onResponse(APIResult result) {
						hideProgressPopup();
						if (result == null) {
							showInfoPopup(getString(R.string.txt_server_busy), null);
						} else if (result.state == 0) {
							showInfoPopup(result.message, null);
						} else if (result.state == 1) {
							if (lastRequestTime > getMyLoginTime()) {
								if (result.code == 100) {
									showInfoPopup(getString(R.string.txt_token_expired), null);

									new Handler().postDelayed(new Runnable() {
										public void run() {
											MainActivity.clearLoginInfo();
											Intent intent = new Intent(getApplication(), LoginActivity.class);
											startActivity(intent);
											finish();
										}
									}, 2000);

								} else {
									showInfoPopup(result.message, null);
								}

							}
						} else if (result.state == 2) {

							// save result into cache
							// refresh friendlist table
							updateMyselfAndDeviceFile();
							SafeCloudApp.getmCache().updateGroupTargetName(groupId, targetName, cTargetAddress);

							// The address is shown when present, otherwise the target name.
							if (TextUtils.isEmpty(cTargetAddress)) {
								txtGroupInfo.setText(targetName);
							} else {
								txtGroupInfo.setText(cTargetAddress);
							}
							refreshLatLng(wgsPoint);
						} else {
							showInfoPopup(getString(R.string.txt_server_busy), null);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgressPopup();
						showInfoPopup(getString(R.string.txt_server_busy), null);
					}
				});
			}
			break;
		}

	}

	/**
	 * super.onClick runs first for every view; this switch adds only the valid-date row.
	 */
	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_group_valid_date:

			// if the dialog has been added. otherwise, it would crash the app
			if (!datePicker.isAdded()) {

				Date date=new Date();
				// The picker's years start at the current year, read by formatting today with
				// "yyyy".
				datePicker.setYearRange(Integer.parseInt(Utils.getStringDate("yyyy",date)), 2037);

				datePicker.show(getSupportFragmentManager(), "datepicker");
			}
			break;


		}
	}

	/**
	 * setActivityView runs before super.onCreate. ButterKnife.inject then fills rlGroupValidDate,
	 * txtMaxGroupNum and rlShare, which initViews uses, so it must run before initViews.
	 * originalNickname is read from the cache before initViews puts it into the nickname field.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		setActivityView(R.layout.activity_group_detail, R.string.txt_group_setup);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		groupId = getIntent().getStringExtra("groupId");
		isHost = getIntent().getBooleanExtra("isGroupHost", false);
		originalNickname = SafeCloudApp.getmCache().getMyGroupNickName(groupId);
		context = this;

		initViews();

	}

	/**
	 * Builds "yyyy-MM-dd" from the picker values. monthOfYear counts from 0, so month index 2 and
	 * day 7 give "-03-07". A day whose end, 23:59:59, has already passed is rejected and
	 * validEndTime stays unchanged, while today is still accepted. The spans are the same as in
	 * loadGroupDetail.
	 */
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
		super.onDateSet(dialog, year, monthOfYear, dayOfMonth);
		String endDate=String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		Date currentTime = new Date();
		if(currentTime.getTime()>Utils.getDate(endDate+" 23:59:59").getTime()){
			showInfoPopup(getString(R.string.txt_endTime_invalid), null);
		}else {
			validEndTime=String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
			SpannableStringBuilder builder = new SpannableStringBuilder(Utils.getStringDate("yyyy年MM月dd日解散", validEndTime + " 01:01:01"));
			//   ForegroundColorSpan为字体设置颜色
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan(Utils.dp2px(context, 12)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan(Utils.dp2px(context, 12)), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan(Utils.dp2px(context, 12)), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtValidDate.setText(builder);
		}
	}

	/** The cached group list is reloaded so that the other screens show the change. */
	private void updateMyselfAndDeviceFile() {
		SafeCloudApp.getmCache().refreshGroupList(1, null);
	}

	/** The group's details keep the new target position. */
	private void refreshLatLng(LatLng point) {
		groupDetail.setILat(point.latitude);
		groupDetail.setILon(point.longitude);
	}

}
