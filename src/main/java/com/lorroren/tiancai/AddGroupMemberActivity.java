/*
 * Lets the user pick friends to add to a group from a list sorted into letter sections, and
 * returns the picks as JSON on save. onCreate reads the already-chosen friends from the intent,
 * binds views and wires the banner, list clicks, index bar and floating overlay. onResume reloads
 * friends from the cache, rebuilds the shared displayItems list with header rows, restores
 * selections, and fills letterPositions and letterTitles for the index listener. A QR scan started
 * from this screen is passed to addGroup, addApp or addDevice depending on its content. The
 * overlay is added to the window on creation and removed on destroy.
 */
package com.lorroren.tiancai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorroren.tiancai.adapter.AddGroupMemberAdapter;
import com.lorroren.tiancai.adapter.AddGroupMemberAdapter.ContactListViewHolder;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.BackeyScanResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.MyLetterListView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PingYinUtil;
import com.lorroren.tiancai.utils.PinyinComparator;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddGroupMemberActivity extends TopBannerActivity {
	TextView overlayText;
	/**
	 * Maps a header letter to its row in displayItems; it is a raw map, so values come back as
	 * Object and are cast to Integer.
	 */
	HashMap letterPositions;
	AddGroupMemberActivity$OverlayThread overlayThread;
	/**
	 * Reassigned in showEmergencyPopup; the index listener reads this field at touch time, so it
	 * posts to the replacement.
	 */
	Handler handler = new Handler();
	ListView listView;
	MyLetterListView letterListView;
	ImageView nullImage;
	/**
	 * Static, so it is shared by every instance and outlives the activity; it is passed to the
	 * adapter, and onResume clears and refills it.
	 */
	public static List displayItems = new ArrayList();
	List preselectedFriends=new ArrayList();
	AddGroupMemberAdapter adapter;
	/**
	 * Indexed by displayItems position and set only at header rows, where it holds the letter;
	 * other slots stay null.
	 */
	String[] letterTitles;
	boolean hasSelection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_adddevice,R.string.hint_add_group_member);
		super.onCreate(savedInstanceState);
		// Friends already in the group, given as a JSON array under selectedFriends and marked as
		// selected in onResume.
		preselectedFriends=JSONArray.parseArray(getIntent().getStringExtra("selectedFriends"),FriendListItem.class);//已选择的好友
		// Views must be injected before showEmergencyPopup, which uses listView and
		// letterListView.
		ButterKnife.inject(this);
		showEmergencyPopup();
		// Clears any stale newSelectedId, so onResume auto-selects only an id stored after this
		// screen opened.
		PrefsUtils.refresh("newSelectedId", "");
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.adddevice_scan://扫描添加
			// Both ways of adding need the user's own name; without it a popup asks for it
			// instead.
			if(!TextUtils.isEmpty(getMyInfo().getCName())) {
				Intent intent=new Intent(activity, ScanActivity.class);
				// Request code 0 is the one handled in onActivityResult.
				startActivityForResult(intent,0);
				
			} else {
				showInfoPopup(getString(R.string.hint_myinfo_cname), null);
			}
			break;
		case R.id.adddevice_contact://通讯录添加
			if(!TextUtils.isEmpty(getMyInfo().getCName())) {
				Intent intent=new Intent(activity, ContactListActivity.class);
				startActivity(intent);
			} else {
				showInfoPopup(getString(R.string.hint_myinfo_cname), null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("userId");
				if(result.contains("backey://")||result.contains("Backey://")||result.contains("BACKEY://")||result.contains("BACKEY-ID://")){
					String[] array = result.split("://", -1);
					if(array[1].contains("GROUP-")){
						addGroup(array[1].substring("GROUP-".length()));
					}else{
						// The BACKEY-ID match is case-sensitive; text before "://" that matches
						// neither prefix adds nothing.
						if(array[0].equals("BACKEY-ID")){
							addApp(array[1]);
						}else if(array[0].equalsIgnoreCase("backey")){
							// The "backey" prefix in any letter case reaches addDevice.
							addDevice(array[1],false);
						}
					}
				}else {
					if(!result.contains(HomeClient.getQRHeader())){//扫码地址不包含下载地址头
						SafeCloudApp.toast(R.string.qr_not_content_download_url);
					}else{
						BackeyScanResult backeyScan = BackeyScanResult.parse(result);
						// An md5 takes priority over type: type 1 adds an app by id, type 2 joins
						// a group by token, and any other type is ignored without a message.
						if(!TextUtils.isEmpty(backeyScan.getMd5())){//扫码内容包含地址md5
							addDevice(backeyScan.getMd5(),false);
						}else{
							if(!TextUtils.isEmpty(backeyScan.getType())&&backeyScan.getType().equals("1")){
								addApp(backeyScan.getId());
							}else if(!TextUtils.isEmpty(backeyScan.getType())&&backeyScan.getType().equals("2")){
								addGroup(backeyScan.getToken());
							}
						}
					}
				}
			} else {
				// A cancelled scan shows the same toast as unrecognised content.
				SafeCloudApp.toast(R.string.qr_not_content_download_url);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Sets up the top banner, the title with its member count, the list adapter and item clicks,
	 * the index bar and the overlay; it must run after injection.
	 */
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.app_back);
		setLeftClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightText();
		setRightText(R.string.btn_save,R.color.grey);
		setRightClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing selected, Save just closes. Otherwise a confirm popup offers two
				// choices: one closes without a result, the other returns the selected items as
				// JSON under friendIds with RESULT_OK.
				if(adapter.getSelectItems().size()!=0){
					showInfoTwoBtnPopup("请确认保存群成员修改", null,new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							hideInfoTwoBtnPopup();
							finish();
						}
					},new OnClickListener() {

						@Override
						public void onClick(View v) {
							hideInfoTwoBtnPopup();
							Intent intent = new Intent();
							intent.putExtra("friendIds", JSON.toJSONString(adapter.getSelectItems()));
							setResult(Activity.RESULT_OK,intent);
							finish();
						}
					},true);
				}else{
					finish();
				}
			}
		});
		// The count starts at 1 and later shows the selected count plus one; the span from the end
		// of the base title to the end shrinks the bracketed part to two-thirds size.
		SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.hint_add_group_member)+"("+1+getString(R.string.hint_group_member_max,SafeCloudApp.getGroupMaxMember())+")");
		builder.setSpan(new RelativeSizeSpan(0.67f),getString(R.string.hint_add_group_member).length(),builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setTitle(builder);
		
		adapter=new AddGroupMemberAdapter(this, displayItems);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
					// Header rows have no friend id, so taps on them are ignored.
					if(parent.getAdapter().getItem(position) == null || TextUtils.isEmpty(((FriendListItem)parent.getAdapter().getItem(position)).getCFriendId()) ){
						return;
					}
					// The check runs before the toggle. With a maximum of 50, toggling works while
					// fewer than 49 are selected, and the title then reads at most 50. At the
					// limit only a checked row can be toggled; other taps show the full popup.
					if(adapter.getSelectItems().size()<(SafeCloudApp.getGroupMaxMember()-1)||((ContactListViewHolder) view.getTag()).checkBox.isChecked()){//群成员不能超过最大值
						ContactListViewHolder holder = (ContactListViewHolder) view.getTag();
						holder.checkBox.toggle();
						// Selection is stored by list position in the map from getIsSelected, so
						// it only stays valid while displayItems keeps the same order.
						AddGroupMemberAdapter.getIsSelected().put(position,holder.checkBox.isChecked());
						int titleSize=adapter.getSelectItems().size()+1;
						SpannableStringBuilder builder=new SpannableStringBuilder(getString(R.string.hint_add_group_member)+"("+titleSize+getString(R.string.hint_group_member_max,SafeCloudApp.getGroupMaxMember())+")");
						builder.setSpan(new RelativeSizeSpan(0.67f),getString(R.string.hint_add_group_member).length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						setTitle(builder);
						setRightText(R.string.btn_save,R.color.grey);
						// Rescans positions 0 up to the map size: Save turns white as soon as one
						// selected row is found and stays grey if none is.
						hasSelection = false;
						for(int i=0; i<AddGroupMemberAdapter.getIsSelected().size();i++){
							if(AddGroupMemberAdapter.getIsSelected().get(i).equals(true)){
								hasSelection = true;
								setRightText(R.string.btn_save,R.color.white);
								break;
							}
						}
					}else {//群成员满了
						showInfoPopup(getString(R.string.hint_group_member_full), null);
					}

			}
		});
		letterListView.setOnTouchingLetterChangedListener(new AddGroupMemberActivity$LetterListViewListener(this));
		// Empty until onResume fills it, so index touches before the friend list loads do nothing.
		letterPositions = new HashMap();
		handler = new Handler();
		overlayThread = new AddGroupMemberActivity$OverlayThread(this);
		addOverlayView();
	}

	private void addOverlayView() {
		// Inflated with no parent and added straight to the window as a translucent overlay that
		// takes neither focus nor touches, so it floats over the list without blocking it; it
		// starts invisible.
		overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		overlayText.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, param);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The overlay belongs to the window manager, not the layout, so it has to be removed here
		// explicitly.
		windowManager.removeViewImmediate(overlayText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so friends added on other screens appear when the user comes back.
		SafeCloudApp.getmCache().getFriendDetailList(this, -1, new FileCache.UserInfoListener<List>() {
			@Override
			public void onResponse(List list) {
				// An empty result only shows the empty image; displayItems and the adapter keep
				// their previous contents.
				if(list.size() == 0){
					nullImage.setVisibility(View.VISIBLE);
				}else{
					nullImage.setVisibility(View.GONE);
					FriendListItem[] array = new FriendListItem[list.size()];
					for(int i=0;i<list.size();i++){
						CacheUserInfo cacheUserInfo = (CacheUserInfo)list.get(i);
						array[i] = new FriendListItem();
						array[i].setCFriendId(cacheUserInfo.getId());
						// A missing avatar, name or nickname becomes an empty string, so the later
						// isEmpty checks and initial lookups get strings.
						array[i].setCAvatar(TextUtils.isEmpty(cacheUserInfo.getCAvatar())?"":cacheUserInfo.getCAvatar());
						array[i].setCName(TextUtils.isEmpty(cacheUserInfo.getCName())?"":cacheUserInfo.getCName());
						array[i].setCNickname(TextUtils.isEmpty(cacheUserInfo.getFriendNickname())?"":cacheUserInfo.getFriendNickname());
						array[i].setIRegType(cacheUserInfo.getIRegType());
					}
					// Header rows depend on this order: one is added only when the initial changes
					// from the previous shown entry, so equal initials must end up next to each
					// other.
					Arrays.sort(array, new PinyinComparator());
					displayItems.clear();
					for(int i=0;i<array.length;i++){
						if (array[i].getIRegType()==5||Utils.isDeviceEditable(array[i].getCFriendId())) {
							// Nickname is used, falling back to name. A header row is inserted
							// whenever the initial differs from the previous shown entry. The
							// first shown entry is compared with " ", so it always gets one.
							String currentString = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(TextUtils.isEmpty(array[i].getCNickname())?array[i].getCName():array[i].getCNickname()));
							String previewString = displayItems.size()>0?PingYinUtil.getAlpha(PingYinUtil.getPingyinName(TextUtils.isEmpty(((FriendListItem)displayItems.get(displayItems.size()-1)).getCNickname())?((FriendListItem)displayItems.get(displayItems.size()-1)).getCName():((FriendListItem)displayItems.get(displayItems.size()-1)).getCNickname())):" ";
							// For example, shown initials A, A, B give the rows: header A, first,
							// second, header B, third.
							if(!previewString.equals(currentString)){
								FriendListItem item = new FriendListItem();
								item.setCName(currentString);
								displayItems.add(item);
							}
							displayItems.add(array[i]);
						}
					}
					// initialSelectItems runs before setIsSelected, so the friends passed in are
					// applied to the newly built list.
					adapter.initialSelectItems(displayItems);
					adapter.setIsSelected(preselectedFriends);
					adapter.notifyDataSetChanged();

					letterPositions = new HashMap();
					letterTitles = new String[displayItems.size()];
					for (int i = 0; i < displayItems.size(); i++) {
						// Header rows are the ones with an empty friend id; for rows [A, a1, B,
						// b1] this gives {A:0, B:2}, and letterTitles holds "A" at 0 and "B" at 2.
						if (TextUtils.isEmpty(((FriendListItem)displayItems.get(i)).getCFriendId())) {
							String name = ((FriendListItem)displayItems.get(i)).getCName();
							letterPositions.put(name, i);
							letterTitles[i] = name;
						}
					}
					// A stored id is selected once it is found and then cleared, so it applies a
					// single time; the return stops the scan after the first match.
					if(!PrefsUtils.load("newSelectedId","").equals("")) {
						for (int i=0;i<displayItems.size();i++){
							if (((FriendListItem)displayItems.get(i)).getCFriendId()!=null) {
								if (((FriendListItem)displayItems.get(i)).getCFriendId().equals(PrefsUtils.load("newSelectedId",""))) {
									AddGroupMemberAdapter.getIsSelected().put(i,true);
									PrefsUtils.refresh("newSelectedId","");
									adapter.notifyDataSetChanged();
									setRightText(R.string.btn_save, R.color.white);
									hasSelection = true;

									// Same count rule as a tap: selected items plus one.
									int titleSize = adapter.getSelectItems().size()+1;
									SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.hint_add_group_member) + "(" + titleSize + getString(R.string.hint_group_member_max, SafeCloudApp.getGroupMaxMember()) + ")");
									builder.setSpan(new RelativeSizeSpan(0.67f), getString(R.string.hint_add_group_member).length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									setTitle(builder);

									return;
								}
							}
						}
					}
				}
			}
		});
	}
}
