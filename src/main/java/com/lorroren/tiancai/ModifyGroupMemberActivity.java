/*
 * Lets the user add friends to an existing group. The ids of current members come from the file
 * cache, the friend list is refreshed and fetched, and showUsers turns it into a pinyin-sorted
 * list with letter header rows for the adapter. Tapped rows toggle selection, but current members
 * stay fixed; the done button posts only the new ids and then adds them to the cached member list.
 * A search box filters by name, and a side letter bar jumps to sections while a floating overlay
 * shows the letter. The lists survive recreation as JSON, and onResume reloads everything through
 * showEmergencyPopup.
 */
package com.lorroren.tiancai;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.ModifyGroupMemberAdapter;
import com.lorroren.tiancai.adapter.ModifyGroupMemberAdapter$ContactListViewHolder;
import com.lorroren.tiancai.cache.CacheInitializer.InitialListener;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.cache.FileCache.UserInfoListener;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.BackeyScanResult;
import com.lorroren.tiancai.model.CacheGroupMemberListItem;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.MyLetterListView;
import com.lorroren.tiancai.ui.MyLetterListView.OnTouchingLetterChangedListener;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PingYinUtil;
import com.lorroren.tiancai.utils.PinyinComparator;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ModifyGroupMemberActivity extends TopBannerActivity{

	@InjectView(R.id.group_memberList)
	ListView listView;
	@InjectView(R.id.letter_list_view)
	MyLetterListView letterListView;
	@InjectView(R.id.mAlbum_null)
	ImageView emptyImage;
	
	/**
	 * Subset of sourceUsers whose display name contains the search key; rebuilt on every text
	 * change.
	 */
	List filteredUsers;
	
	/**
	 * Full friend list as CacheUserInfo objects. Each non-empty fetch replaces it, and it is
	 * restored from saved state.
	 */
	List sourceUsers = new ArrayList();
	
	HashMap letterIndex;
	
	String[] letters;
	
	TextView overlayView;
	
	Handler handler = new Handler();
	
	Runnable overlayThread;
	
	ModifyGroupMemberAdapter adapter;
	
	/**
	 * Rows handed to the adapter: header rows that carry only a letter in CName, mixed with friend
	 * entries. showUsers clears and refills it.
	 */
	private List displayItems = new ArrayList();
	
	String groupId;
	
	/**
	 * Ids of current group members. They are loaded from the cache only while this is null. Their
	 * rows can't be toggled, and they are left out of the add request.
	 */
	List selectedIds; 
	
	boolean hasSelection;
	
	/**
	 * Friends picked in this session. getSelectedFriends merges it with the adapter's check marks,
	 * so picks made under one search filter survive a change of filter.
	 */
	private List selectedItems = new ArrayList();
	
	/**
	 * The done button compares this with the number of picked friends, and shows the confirm
	 * dialog only when the two differ.
	 */
	int originalCount;
	/**
	 * Runs on every resume. It fills selectedIds from the group's cached member list on the first
	 * call only, puts the member count in the title, then refreshes the friend list and fetches
	 * friend details asynchronously. A non-empty result is stored and drawn by showUsers; an empty
	 * one shows the empty image.
	 */
	private void showEmergencyPopup()
	{
		if(selectedIds ==null)
		{
			selectedIds = new ArrayList();
			List<CacheGroupMemberListItem> members = (List<CacheGroupMemberListItem>) FileCache.getCacheGroupMemberList(groupId);
			for(CacheGroupMemberListItem i : members)
			{
				selectedIds.add(i.getId());
			}
		}
		// The count is current members plus new picks. For example, 5 members and 2 picks give
		// "(7" followed by the max-member text and ")".
		SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.title_memberlist)+"("+(selectedIds.size()+getSelectedFriends().size())+getString(R.string.title_mostofmember, SafeCloudApp.getGroupMaxMember())+")");   
		// Shrinks everything after the plain title text to 0.67 size, so the count part reads
		// smaller.
		builder.setSpan(new RelativeSizeSpan(0.67f), getString(R.string.title_memberlist).length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		setTitle(builder);
		SafeCloudApp.getmCache().refreshFriendList(1, new InitialListener<String>() {
			
			@Override
			public void onInitialSucceed(String tips) {
				SafeCloudApp.getmCache().getFriendDetailList(activity , 0, new UserInfoListener<List>() {
					
					@Override
					public void onResponse(List result) {
						// Reset first, so an empty result leaves sourceUsers empty instead of
						// holding the previous list.
						sourceUsers = new ArrayList();
						if(result.size()>0)
						{
							sourceUsers = result;
							showUsers(sourceUsers);
							emptyImage.setVisibility(View.GONE);
						}
						else
						{
							emptyImage.setVisibility(View.VISIBLE);
						}
						
					}
				});
			}
			
			@Override
			public void onInitialFailed(String tips) {
				SafeCloudApp.toast(tips);
				hideProgressPopup();
			}
		});
	}
	
	/**
	 * Drops from selectedItems every friend whose id appears among the rows now displayed, then
	 * adds back the ones the adapter reports as checked. Picks hidden by the current filter are
	 * kept, while visible rows follow their check boxes. For example, pick A while filtered to
	 * "A", then filter to "B": A is not displayed, so it stays, and checked B rows are added. With
	 * no adapter yet, the list is returned unchanged.
	 */
	final List getSelectedFriends()
	{
		if(adapter!=null && displayItems!=null)
		{
			List index = new ArrayList();
			List del = new ArrayList();
			for(FriendListItem f : (List<FriendListItem>) displayItems)
			{
				// Header rows have no friend id, so they never enter the index.
				if(!TextUtils.isEmpty(f.getCFriendId()))index.add(f.getCFriendId());
			}
			for(FriendListItem f: (List<FriendListItem>) selectedItems)
			{
				if(index.contains(f.getCFriendId()))del.add(f);
			}
			selectedItems.removeAll(del);
			for(FriendListItem f:(List<FriendListItem>) adapter.getSelectItems())
			{
				selectedItems.add( f);
			}
		}
		return selectedItems;
	}
	/**
	 * Wires the banner buttons, the search watcher, list taps, the letter bar and the overlay. It
	 * relies on listView and letterListView, so it must run after ButterKnife.inject.
	 */
	private void initViews() {
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_back);
		setLeftClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		showRightText();
		setRightText(R.string.done, R.color.font_title_color);
		setRightClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When the count equals originalCount, the tap does nothing.
				if(originalCount != getSelectedFriends().size()){
				showInfoTwoBtnPopup("请确认保存群成员修改", null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						List friendItems=getSelectedFriends();
						StringBuffer idsBuff = new StringBuffer();
						final List cacheGroupMembers = new ArrayList();
						// Only ids that are not already members are sent. Each one also becomes a
						// CacheGroupMemberListItem, used to update the cache after success.
						for(FriendListItem item:(List<FriendListItem>) friendItems)
						{	
							if(!selectedIds.contains(item.getCFriendId())){
								idsBuff.append(item.getCFriendId());
								idsBuff.append("|");
								CacheGroupMemberListItem it = new CacheGroupMemberListItem();
								it.setId(item.getCFriendId());
								it.setCNickname(item.getCName());
								cacheGroupMembers.add(it);
							}
						}
						// Strips the trailing separator, so "a|b|" becomes "a|b". No separator
						// means nothing new was picked, and the screen closes without a request.
						if(idsBuff.lastIndexOf("|")!=-1)idsBuff.deleteCharAt(idsBuff.lastIndexOf("|"));
						else
						{
							finish(); 
							return;
						}
						ApiParams params = new ApiParams();
						params.put("groupId", groupId);
						params.put("ids", idsBuff.toString());
						showProgressPopup();
						executeRequest("friendgroup/addGroupMember.action", params, 0, new Listener<APIResult>() {
							
							@Override
							public void onResponse(APIResult response) {
								hideProgressPopup();
								if(response== null){
									showInfoPopup(getString(R.string.network_error), null);
								}else{
									// States 0 and 2 both count as success: the message is
									// toasted, the new members are added to the cached group list,
									// and the screen closes.
									if(response.state ==0 || response.state== 2){
										SafeCloudApp.toast(response.message);
										SafeCloudApp.getmCache().addGroupMemberListItem(groupId, cacheGroupMembers);
										finish();
									}else if(response.state ==1 && TopBannerActivity.lastRequestTime>TopBannerActivity.getMyLoginTime()){
										if(response.code==100){
											showInfoPopup(getString(R.string.invalid_token_and_login), null);
											new Handler().postDelayed(new Runnable() {
												
												@Override
												public void run() {
													MainActivity.clearLoginInfo();
													Intent intent = new Intent(getApplication() , LoginActivity.class);
													startActivity(intent);
													finish();
												}
											}, 2000);
										}else{
											showInfoPopup(response.message, null);
										}
									}
								}
								
							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// On a network failure the selection stays as it was, so the user
								// can press done again.
								L.handleException(error);
								SafeCloudApp.toast(R.string.saving_content_error);
								hideProgressPopup();
							}
						});
					}
				}, false);
				}
			}
		});
		
		getSearchEdt().setHint(R.string.search_default_hint);
		TextWatcher searchWatch = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Matches the key as a substring of the friend nickname, or of CName when the
				// nickname is empty. An empty key shows the full list again. Each keystroke
				// rebuilds the adapter through showUsers.
				String key = s.toString();
				if(!TextUtils.isEmpty(key))
				{
					filteredUsers = new ArrayList();
					for(CacheUserInfo u : (List<CacheUserInfo>)sourceUsers)
					{
						String v = TextUtils.isEmpty(u.getFriendNickname())?u.getCName():u.getFriendNickname();
						if(!TextUtils.isEmpty(v)&& v.contains(key))
						{
							filteredUsers.add(u);
						}
					}
					showUsers(filteredUsers);
				}
				else
				{
					showUsers(sourceUsers);
				}
			}
		};
		getSearchEdt().addTextChangedListener(searchWatch);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Null items and header rows, which have no id, ignore taps.
				if(parent.getAdapter().getItem(position)==null||
						TextUtils.isEmpty(((FriendListItem)parent.getAdapter().getItem(position)).getCFriendId()))
				{
					return;
				}
				//对于已选好成员在编辑时不能改变状态
				if(selectedIds.contains(((FriendListItem)parent.getAdapter().getItem(position)).getCFriendId()))
				{
					return;
				}
				// The row's tag is the adapter's view holder, and its check box is toggled
				// directly.
				ModifyGroupMemberAdapter$ContactListViewHolder holder=(ModifyGroupMemberAdapter$ContactListViewHolder)view.getTag();
				// Toggling works only while fewer than 19 friends are picked. From 19 on, every
				// tap, including one on a checked row, shows the warning popup instead.
				if(getSelectedFriends().size()<19){
					holder.checkBox.toggle();
					// The adapter's selection map is keyed by position in displayItems, and header
					// rows count toward that position.
					ModifyGroupMemberAdapter.getIsSelected().put(position, holder.checkBox.isChecked());
					int count = getSelectedFriends().size();
					SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.title_memberlist)+"("+(count+selectedIds.size())+getString(R.string.title_mostofmember , SafeCloudApp.getGroupMaxMember())+")");   
					  
					builder.setSpan(new RelativeSizeSpan(0.67f), getString(R.string.title_memberlist).length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					setTitle(builder);
					setRightText(R.string.done, R.color.font_title_color);
					hasSelection=false;
					// highlight the done button as soon as any item is selected
					for(int i=0;i<ModifyGroupMemberAdapter.getIsSelected().size();i++){
						if(((Boolean)ModifyGroupMemberAdapter.getIsSelected().get(i)).equals(true)){
							setRightText(R.string.done, R.color.font_title_color_2);
							hasSelection = true;
							break;
						}
					}
				}else{
					showInfoPopup(getString(R.string.more_tencontact_warn), null);
				}
			}
		});
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		letterIndex = new HashMap();
		handler = new Handler();
		
		overlayThread = new OverlayThread();
		// The overlay is added to the window here and removed in onDestroy. Because initViews runs
		// once per onCreate, the two calls stay paired.
		createOverlay();
	}
	
	/**
	 * Updates the title count, then copies each CacheUserInfo into a FriendListItem, using empty
	 * strings for a missing avatar, name or nickname. It sorts the entries with PinyinComparator,
	 * builds displayItems with header rows, and installs a new adapter. Finally it rebuilds
	 * letterIndex and letters for the letter bar.
	 */
	private void showUsers(List users)
	{

		int count = getSelectedFriends().size();
		SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.title_memberlist)+"("+(count+selectedIds.size())+getString(R.string.title_mostofmember, SafeCloudApp.getGroupMaxMember())+")");   
		  
		sb.setSpan(new RelativeSizeSpan(0.67f), getString(R.string.title_memberlist).length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		setTitle(sb);
		
		FriendListItem[] tocGroupMember = new FriendListItem[users.size()];
		for( int i = 0; i< users.size();i++)
		{
			CacheUserInfo item = (CacheUserInfo)users.get(i);
			tocGroupMember[i] = new FriendListItem();
			tocGroupMember[i].setCFriendId(item.getId());
			tocGroupMember[i].setCAvatar(TextUtils.isEmpty(item.getCAvatar())?"":item.getCAvatar());
			tocGroupMember[i].setCName(TextUtils.isEmpty(item.getCName())?"":item.getCName());
			tocGroupMember[i].setCNickname(TextUtils.isEmpty(item.getFriendNickname())?"":item.getFriendNickname());
			tocGroupMember[i].setIRegType(item.getIRegType());
			
		}
		Arrays.sort(tocGroupMember, new PinyinComparator());
		displayItems.clear();
		for (int i = 0; i < tocGroupMember.length; i++) {
			// An entry is listed only if IRegType is 5 or Utils.isDeviceEditable accepts its id.
			if(tocGroupMember[i].getIRegType()!=5 &&!Utils.isDeviceEditable(tocGroupMember[i].getCFriendId()))
			{
				continue;
			}
			// A header row carrying only the letter in CName is inserted whenever the initial
			// differs from that of the previous listed entry.
			String currentStr = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(TextUtils.isEmpty(tocGroupMember[i].getCNickname())?tocGroupMember[i].getCName():tocGroupMember[i].getCNickname()));
			// Compares with the initial of the last row already listed, which may itself be a
			// header. A blank starts the comparison for the first entry.
			String previewStr = displayItems.isEmpty() ? " " : initialOf((FriendListItem)displayItems.get(displayItems.size() - 1));
			if (!previewStr.equals(currentStr)) {
				FriendListItem head = new FriendListItem();
				head.setCName(currentStr);
				displayItems.add(head);
			}
			displayItems.add(tocGroupMember[i]);
		}
		adapter = new ModifyGroupMemberAdapter(this, displayItems,selectedIds);
		// The new adapter receives selectedItems, so earlier picks show as checked after a
		// rebuild.
		adapter.setIsSelected(selectedItems);
		listView.setAdapter(adapter);
		
		// onCreate clears this preference, so only an id stored after this screen opened applies.
		// The matching row is checked by position, the preference is cleared again, and the done
		// button and title are updated.
		String newSelectedId = PrefsUtils.load("newSelectedId", "");
		if(!newSelectedId.equals("")){
			for(int i=0;i<displayItems.size();i++){
				L.i("ffei" , ((FriendListItem)displayItems.get(i)).getCFriendId()+"(" + i +")");
				if(((FriendListItem)displayItems.get(i)).getCFriendId()!=null)
					if(((FriendListItem)displayItems.get(i)).getCFriendId().equals(newSelectedId)){
						L.i("ffei" , ((FriendListItem)displayItems.get(i)).getCFriendId()+"(sss)");
						adapter.getIsSelected().put(i, true);
						PrefsUtils.refresh("newSelectedId", "");
						adapter.notifyDataSetChanged();
						setRightText(R.string.done, R.color.font_title_color_2);
						hasSelection = true;
						int count2 = getSelectedFriends().size();
						SpannableStringBuilder sb2 = new SpannableStringBuilder(getString(R.string.title_memberlist)+"("+(count2+selectedIds.size())+getString(R.string.title_mostofmember , SafeCloudApp.getGroupMaxMember())+")");   
						  
						sb2.setSpan(new RelativeSizeSpan(0.67f), getString(R.string.title_memberlist).length(), sb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						setTitle(sb2);
						break;
					}
			}	
		}
		
		// letterIndex maps each initial, taken from the nickname or else the CName of each row, to the first row with
		// it. letters is sparse: only those positions are filled.
		letterIndex = new HashMap();
		// Sized to the row count and indexed by row position; only the positions recorded in
		// letterIndex get a value.
		letters = new String[displayItems.size()];
		for (int i = 0; i < displayItems.size(); i++) {
			String currentStr = initialOf((FriendListItem)displayItems.get(i));
			String previewStr = (i - 1) >= 0 ? initialOf((FriendListItem)displayItems.get(i - 1)) : " ";
			if (!previewStr.equals(currentStr)) {

				String name = initialOf((FriendListItem)displayItems.get(i));
				letterIndex.put(name, i);
				letters[i] = name;
			}
		}
	}
	private String initialOf(FriendListItem f)
	{
		return PingYinUtil.getAlpha(PingYinUtil.getPingyinName(TextUtils.isEmpty(f.getCNickname())?f.getCName():f.getCNickname()));
	}
	/**
	 * When the touched letter has a first row, scrolls the list to it and shows the letter in the
	 * overlay. Removing the pending hide before posting a new one makes the overlay vanish 1
	 * second after the last touch.
	 */
	private class LetterListViewListener implements OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			if (letterIndex.get(s) != null) {
				int position = (Integer) letterIndex.get(s);
				listView.setSelection(position);
				// Never null here, because letterIndex holds only positions where letters was
				// filled.
				overlayView.setText(letters[position]);
				overlayView.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1000);
			}
		}
	}
	
	/**
	 * A Runnable posted on the main-thread handler rather than a separate thread; it only hides
	 * the overlay.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
	}
	/**
	 * Inflates the letter overlay and adds it to the window, starting invisible. The not-focusable
	 * and not-touchable flags let touches pass through to the list below.
	 */
	private void createOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlayView = (TextView) inflater.inflate(R.layout.overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(overlayView, params);
	}
	
	/**
	 * Leaving search restores the full list, clears the text and hides the keyboard, and the right
	 * button goes back to opening search. Clearing the text also fires the watcher, which calls
	 * showUsers(sourceUsers) again.
	 */
	@Override
	public void hideSearch() {
		super.hideSearch();
		showLeftButton();
		showUsers(sourceUsers);
		setRightButtonImage(R.drawable.btn_items);
		getSearchEdt().setText("");
		Utils.hideInput(this);
		setRightClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSearch();
				
			}
		});
	}
	 
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch(requestCode)
		{
		case 0:
			if (resultCode == RESULT_OK) {
				 String userId = intent.getStringExtra("userId");
					if (userId.contains("backey://")
							|| userId.contains("Backey://")||userId.contains("BACKEY://")||userId.contains("BACKEY-ID://")) {
						// The text after the first "://", up to any second one. The limit of -1
						// keeps trailing empty parts.
						String tmp = userId.split("://", -1)[1];
						if(tmp.contains("GROUP-")){
							addGroup(tmp.substring("GROUP-".length()));
						}else{
							String[] ss = userId.split("://", -1);
							if (ss[0].equals("BACKEY-ID")) {
								addApp(ss[1]);
							} else if (ss[0].equalsIgnoreCase("backey")) {
								addDevice(ss[1], false);
							}
						}
					}else if(userId.contains(HomeClient.getQRHeader())){
						BackeyScanResult result = BackeyScanResult.parse(userId);
						if(!TextUtils.isEmpty(result.getMd5()))
						{
							addDevice(result.getMd5(), false);
						}else if(!TextUtils.isEmpty(result.getType()) && result.getType().equals("1")){
							addApp(result.getId());
						}else if(!TextUtils.isEmpty(result.getType()) && result.getType().equals("2")){
							addGroup(result.getToken());
						}
					} else {
						SafeCloudApp.toast(R.string.errorcode);
					}
			}else
			{
				// A cancelled or failed scan gets the same error toast as an unrecognised code.
				SafeCloudApp.toast(R.string.errorcode);
			}
        	break;
		}
	}

	 /**
	  * Stores the three lists as JSON under "selected", "source" and "newSelected"; onCreate reads
	  * them back under the same keys.
	  */
	 @Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			if(selectedIds!=null)
			{
				outState.putString("selected", JSON.toJSONString(selectedIds));
			}
			if(sourceUsers!=null)
			{
				outState.putString("source", JSON.toJSONString(sourceUsers));
			}
			if(selectedItems!=null)
			{
				outState.putString("newSelected", JSON.toJSONString(selectedItems));
			}
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setActivityView(R.layout.activity_modifygroupmember , R.string.title_memberlist);
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null)
		{
			String selected = savedInstanceState.getString("selected");
			String source= savedInstanceState.getString("source");
			String newSelected = savedInstanceState.getString("newSelected");
			if(!TextUtils.isEmpty(selected))
			{
				// With selectedIds restored, showEmergencyPopup skips reloading the member ids
				// from the cache.
				selectedIds = JSONArray.parseArray(selected , String.class);
			}
			if(!TextUtils.isEmpty(source))
			{
				sourceUsers=JSONArray.parseArray(source , CacheUserInfo.class);
			}
			if(!TextUtils.isEmpty(newSelected))
			{
				selectedItems=JSONArray.parseArray(newSelected , FriendListItem.class);
			}
		}
		groupId = getIntent().getStringExtra("groupId");
        // Must come before initViews, which uses the injected views.
        ButterKnife.inject(this);
		initViews();
		PrefsUtils.refresh("newSelectedId", "");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Removes the overlay view that createOverlay added to the window manager.
		windowManager.removeViewImmediate(overlayView);
	}
	
	@Override
	public void showSearch() {
		super.showSearch();
		getSearchEdt().requestFocus();
		hideLeftButton();
		setRightButtonImage(R.drawable.btn_quxiao);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(getSearchEdt(), InputMethodManager.SHOW_IMPLICIT); 
		setRightClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideSearch();
				
			}
		});
	}
	
	/**
	 * Scanning and sharing both require the user's profile name to be set. The scan result comes
	 * back through onActivityResult with request code 0.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.imgScan:
			if(TextUtils.isEmpty(getMyInfo().getCName())){
				showInfoPopup(getString(R.string.spencet_profile), null);
			}else{
				Intent intent = new Intent(activity, ScanActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.imgShare:
			if(TextUtils.isEmpty(getMyInfo().getCName())){
				showInfoPopup(getString(R.string.spencet_profile), null);
			}else{
				Intent intent1 = new Intent(activity, ContactListActivity.class);
				startActivity(intent1);
			}
			break;
		}
	}
	
	/**
	 * Reloads the friend data each time the screen becomes visible, including on return from the
	 * scanner or the contact list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showEmergencyPopup();
	}
	
}
