/*
 * Creates a group. The user gives a name, picks members, and may pick a deadline date and a target
 * place, then saves. onCreate injects the views and calls showEmergencyPopup, which wires the
 * banner buttons and the avatar grid over the shared members list. The picker screens report back
 * through onActivityResult, which either rebuilds members via updateMembers or stores the target
 * point and address. submit turns the form and members into request parameters and sends them; on
 * success it refreshes the cached group data, broadcasts a reload and finishes, while the
 * requesting flag keeps a second save from starting meanwhile.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.GridAddGroupAvatarAdapter;
import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.MyGridView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddGroupActivity extends TopBannerActivity {
	@InjectView(R.id.edtGroupName)EditText groupNameEdit;
	@InjectView(R.id.rlTimeLimit)RelativeLayout timeLimitLayout;
	@InjectView(R.id.txtTimeLimit)TextView timeLimitText;
	@InjectView(R.id.rlTag)RelativeLayout tagLayout;
	@InjectView(R.id.txtTagAddr)TextView tagAddrText;
	@InjectView(R.id.txtMemberNum)TextView memberNumText;
	@InjectView(R.id.gridView)MyGridView avatarGrid;	
	@InjectView(R.id.txtGroupMaxPerson)TextView maxPersonText;   
	/**
	 * Set together with targetAddress and the tag text only when the place picker returns OK;
	 * submit reads it whenever that text is non-empty.
	 */
	private LatLonPoint targetPoint;
	private String targetAddress;
	GridAddGroupAvatarAdapter avatarAdapter;
	
	/**
	 * True from the start of submit until a callback or a failed name check resets it; the save
	 * button ignores taps while it is set.
	 */
	boolean requesting = false;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	final int REQ_TAG_LOCATION = 1;
	final int REQ_SELECT_FRIENDS = 0;
	
	/**
	 * Grid data shared with the adapter: the user first, then the chosen friends, then an "add"
	 * entry and, when friends exist, a "del" entry. updateMembers changes this list in place, so
	 * the adapter keeps the same reference.
	 */
	List<FriendListItem> members = new ArrayList<FriendListItem>();
	
	private void showEmergencyPopup() {

		showLeftButton();
		setLeftButtonImage(R.drawable.selector_btn_back);
		setLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddGroupActivity.this.finish();
			}
		});
		
		showRightText();
		setRightText(R.string.save, R.color.topbanner_right_text_color);
		setRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Visitor accounts get a prompt to complete registration instead of a save.
				if(isVisitor())
				{
					showInfoTwoBtnPopup(getString(R.string.visitor_need_complete), null, new View.OnClickListener()
					{
						@Override
						public void onClick(View view) {
							hideInfoTwoBtnPopup();
							startActivity(new Intent(activity,VisitorCompleteActivity.class));
						}
					});
				}
				else
					if (!requesting)
					submit();
			}

		});
		
		// Starts at one because the creator is counted as a member.
		memberNumText.setText("1");
		maxPersonText.setText(getString(R.string.group_max_member, SafeCloudApp.getGroupMaxMember()));
		
		// Runs before the adapter is built so the grid opens showing the user and the "add" entry.
		updateMembers(members);
		avatarAdapter = new GridAddGroupAvatarAdapter(activity, members);
		
		avatarGrid.setAdapter(avatarAdapter);
		avatarAdapter.setGroupHostId(getMyInfo().getId());
		
		avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView parent, View v, int position, long id) {
            	// Positions whose adapter item is null are ignored.
            	if (parent.getAdapter().getItem(position) == null)
            		return;
            	
                // This id picks the action: the "add" or "del" marker, the user's own id, or any
                // other member.
                final String cFriendId  = ((FriendListItem)members.get(position)).getCFriendId();
                
                if (cFriendId.equals("add"))// 添加
                {
                	Intent in = new Intent(AddGroupActivity.this, AddGroupMemberActivity.class);
                	if (members != null)
            			in.putExtra("selectedFriends", JSON.toJSONString(members));            
                	// Sends the current list, markers included, so the picker can show who is
                	// already chosen; the answer arrives under REQ_SELECT_FRIENDS.
                	startActivityForResult(in, REQ_SELECT_FRIENDS);
                	
                }
                else if (cFriendId.equals("del")) // 删除
                {
                	// Toggles the adapter's edit mode on each tap.
                	if (avatarAdapter.isEditable()) 
					{
						avatarAdapter.setEditable(false);
					} 
                	else 
                	{
						avatarAdapter.setEditable(true);
					}
                }
                else if (cFriendId.equals(getMyInfo().getId()))
                {
                	startActivity(new Intent(activity, PersonalInfoActivity.class));
                }
                else 
                {
                	// The progress popup stays up until the cached user info arrives; if that info
                	// is null, nothing is opened.
                	showProgressPopup();
                	
                	FileCache cache = SafeCloudApp.getmCache();
                	cache.getCacheUserInfo(activity, cFriendId , 1,  new FileCache.UserInfoListener<CacheUserInfo>() {
						
						@Override
						public void onResponse(CacheUserInfo userInfo) {
							hideProgressPopup();

							if (userInfo != null) {
								// Friends open a detail screen chosen by registration type: 5 goes
								// to AppDetailActivity, any other type goes to
								// DeviceDetailActivity together with that type. Non-friends open
								// FriendConfirmActivity with the info as JSON.
								if(Utils.isFriend(cFriendId))
								{
									if(userInfo.getIRegType()==5)
									{
										startActivity(new Intent(activity, AppDetailActivity.class).putExtra("friendId", userInfo.getId()));
									}else
										startActivity(new Intent(activity, DeviceDetailActivity.class).putExtra("friendId", userInfo.getId())
												.putExtra("regType", userInfo.getIRegType()));
								}else
									startActivity(new Intent(activity, FriendConfirmActivity.class)
											.putExtra("userInfo", JSON.toJSONString(userInfo))
											.putExtra("type", "adddirectly"));
							}
						}
                	});
                }
            }
        });
	}
	
	/**
	 * Sets the flag first so repeated taps are dropped; a blank name clears it again and stops
	 * before any request is sent.
	 */
	final void submit() {
		requesting = true;
		
		ApiParams p = new ApiParams();
		if(TextUtils.isEmpty(groupNameEdit.getText().toString()))
		{
			showInfoPopup(getString(R.string.group_name_null), null);
			requesting = false;
			return;
		}
		
		p.put("groupName", groupNameEdit.getText().toString());
		
		// With no friends chosen the list holds only the user and "add" (size 2), so ids is sent
		// empty.
		if(members.size() <= 3)
		{
			p.put("ids", "");
		}
		else
		{
			StringBuffer temp = new StringBuffer();
			List<FriendListItem> itemList = new ArrayList<>();
			itemList.addAll(members);
			// Drops the user at index 0, then "del" and "add" from the end. For [me, A, B, add,
			// del] the loop builds "A|B|", and removing the trailing bar gives "A|B".
			itemList.remove(0);
			itemList.remove(itemList.size()-1);
			itemList.remove(itemList.size()-1);
			for (FriendListItem i : itemList) {
				temp.append(i.getCFriendId());
				temp.append("|");
			}
			temp.deleteCharAt(temp.lastIndexOf("|"));
			p.put("ids", temp.toString());
		}
		
		// The deadline is sent as the yyyy-MM-dd text written by onDateSet; an empty text means no
		// deadline is sent.
		if(!TextUtils.isEmpty(timeLimitText.getText().toString()))
			p.put("endTime", timeLimitText.getText().toString());
		
		if(!TextUtils.isEmpty(tagAddrText.getText().toString()))
		{
			// The stored point goes through Utils.gcj02ToWgs84 before its coordinates are sent;
			// the place name and address are sent as they were picked.
			LatLng gcjLatlng = new LatLng(targetPoint.getLatitude(), targetPoint.getLongitude());
			LatLng wgsLatlng = Utils.gcj02ToWgs84(gcjLatlng);
			p.put("targetName", tagAddrText.getText().toString());
			p.put("lat", wgsLatlng.latitude+"");
			p.put("lon", wgsLatlng.longitude+"");
			p.put("cTargetAddress", targetAddress);
		}
		
		// Sent as a GET; one of the two listeners below resets requesting.
		executeRequest(
				"friendgroup/addGroup.action", 
				p, 
				Request.Method.GET, 
				new Response.Listener<APIResult>() {
					
					@Override
					public void onResponse(APIResult response) {
						requesting = false;
						if (response == null) {
							showInfoPopup(getString(R.string.request_failed), null);
						} else if (response.state != 0 && response.state != 2) {
							// Error popups appear only if the last request was made after the
							// current login time; otherwise the error passes without a message.
							if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) 
							{
								// Code 100 is handled as an invalid login: the popup shows, then
								// after 2000 ms the login data is cleared, LoginActivity opens and
								// this screen finishes.
								if(response.code == 100){
									showInfoPopup(getString(R.string.login_info_invalid), null);
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											MainActivity.clearLoginInfo();
											Intent loginIntent = new Intent(getApplication(), LoginActivity.class);
											startActivity(loginIntent);
											finish();
											return;
										}
									}, 2000);
								}
								else
									showInfoPopup(response.message, null);
							}
						} else {
							// The group cache is refreshed, and the reloadGroupList local
							// broadcast is sent only if that refresh succeeds.
							SafeCloudApp.toast(response.message);
							SafeCloudApp.getmCache().refreshGroupInfo(new CacheInitializer.InitialListener<String>()
							{
								@Override
								public void onInitialFailed(String error) {
									SafeCloudApp.toast(getString(R.string.refresh_data_error));
								}
								@Override
								public void onInitialSucceed(String data) {
									Intent i = new Intent();
									i.setAction("com.safecloud.sandbox.reloadGroupList");
									LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
								}
							});
							// The screen closes right away; the refresh callbacks run after this.
							finish();
						}
					}
				},
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.net_work_error);
						requesting = false;
					}
				});
	}

	/**
	 * Rebuilds members from the user's own entry, newMembers and the markers. The first call, on
	 * an empty list, ignores newMembers and yields [me, add]. Later calls clear the list and give
	 * [me, ...newMembers, add], plus "del" only when newMembers is non-empty, so two friends give
	 * a size of 5.
	 */
	private void updateMembers(List newMembers)
	{
		FriendListItem u = new FriendListItem();
		u.setCAvatar(getMyInfo().getCAvatar());
		u.setCName(getMyInfo().getCName());
		u.setCFriendId(getMyInfo().getId());
		u.setIRegType(5);

		FriendListItem addTag = new FriendListItem();
		addTag.setCFriendId("add");

		FriendListItem delTag = new FriendListItem();
		delTag.setCFriendId("del");

		if(members.size()==0)
		{
			members.add(0, u);
			members.add(addTag);
		}else
		{
			members.clear();
			members.addAll(newMembers);
			members.add(0,u);
			members.add(addTag);
			if(newMembers.size()!=0)
				members.add(delTag);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Stores the picked place; the name set into tagAddrText is what later makes submit send
		// coordinates.
		case REQ_TAG_LOCATION:
			if (resultCode == RESULT_OK)
			{
				String result = data.getExtras().getString("targetName");
				double lat = data.getExtras().getDouble("lat");
				double lon = data.getExtras().getDouble("lon"); 
				targetPoint = new LatLonPoint(lat, lon);
				targetAddress = data.getExtras().getString("cTargetAddress");
				tagAddrText.setText(result);
			}
			break;
		case REQ_SELECT_FRIENDS:
			if (resultCode == RESULT_OK)
			{
				List<FriendListItem> content = new ArrayList<FriendListItem>();
				// The picker returns its selection as a JSON array under "friendIds". It is parsed
				// into items and passed to updateMembers as the new friends.
				content = JSONArray.parseArray(data.getStringExtra("friendIds"), FriendListItem.class);
				
				updateMembers(content);
				
				// Needed because updateMembers changes the adapter's list in place.
				avatarAdapter.notifyDataSetChanged();
				// Adds one for the creator, so three friends display 4.
				memberNumText.setText((content.size()+1)+"");
			}
			break;
		default:
			break;
		}
	}
	  
	@Override
	public void onClick(View v) {	
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.rl_time_limit:
			// isAdded keeps the date picker from being shown a second time while it is already
			// open.
			if (!datePicker.isAdded()) {
				Date today = new Date();
				final String dateString = Utils.getStringDate("yyyy", today);
				// Selectable years run from the current year up to 2037.
				datePicker.setYearRange(Integer.parseInt(dateString), 2037);
				datePicker.show(getSupportFragmentManager(), "datepicker");
			}
			break;
			
		case R.id.rl_tag:
			Intent in = new Intent(AddGroupActivity.this, PickAddrActivity.class);
			// The place picker opens at the last chosen point, or else at the last saved location;
			// it receives the current place name, or an empty string if none is set.
			if(targetPoint != null)
			{
				in.putExtra("lon", targetPoint.getLongitude());
				in.putExtra("lat", targetPoint.getLatitude());
			}
			else
			{
				LatLng l = PrefsUtils.getMyLastLocation();
				in.putExtra("lon", l.longitude);
				in.putExtra("lat", l.latitude);
			}
			if(TextUtils.isEmpty(tagAddrText.getText().toString()))
				in.putExtra("targetName", "");
			else
				in.putExtra("targetName", tagAddrText.getText().toString());
			startActivityForResult(in, REQ_TAG_LOCATION);
			break;	
			
		// Same flow as the grid's "add" entry.
		case R.id.btnSelectMember:
			Intent memberIntent = new Intent(this, AddGroupMemberActivity.class);
			if (members != null)
				memberIntent.putExtra("selectedFriends", JSON.toJSONString(members));
			startActivityForResult(memberIntent, REQ_SELECT_FRIENDS);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// second argument is the title string resource
		setActivityView(R.layout.activity_add_group, R.string.title_activity_choose_group_type);
		// The layout is set before super.onCreate, and views are injected after it so that
		// showEmergencyPopup can use them.
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		showEmergencyPopup();
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
			int dayOfMonth) {
		super.onDateSet(dialog, year, monthOfYear, dayOfMonth);
		
		// monthOfYear is zero-based, so 1 is added: month 0 and day 5 become "-01-05".
		String date = String.format("%04d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
		Date nowDate = new Date();
		// Compares against the end of the chosen day, so today is accepted and only earlier days
		// are rejected.
		Date selectDate = Utils.getDate(date+" 23:59:59");
		if(nowDate.getTime() > selectDate.getTime())
		{
			showInfoPopup(getString(R.string.time_should_bigger_now), null);
		}
		else
			timeLimitText.setText(String.format("%04d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listeners are attached again on every resume and send taps on both rows to this
		// activity's onClick.
		timeLimitLayout.setOnClickListener(this);
		tagLayout.setOnClickListener(this);
	}
}
