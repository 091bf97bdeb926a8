/*
 * Shows the device's mobile-number contacts grouped under pinyin initial letters, with a letter
 * bar for jumping, a name search and actions on each row. onCreate restores saved lists, injects
 * the views and wires the listeners through showEmergencyPopup. onResume reads the phone book
 * once, then either asks the server which numbers are registered or rebuilds the list straight
 * away. refreshContactList merges the server results into the contacts and refills the shared
 * items list, indexMap and sectionTitles, which the adapter, the letter bar and the overlay read.
 * Row actions go to ContactListHandler, whose listeners later update items and the adapter.
 */
package com.lorroren.tiancai;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorroren.tiancai.adapter.ContactListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.ContactListItem;
import com.lorroren.tiancai.ui.MyLetterListView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.ui.TopBannerActivity.OneKeyShareCallback;
import com.lorroren.tiancai.utils.ContactComparator;
import com.lorroren.tiancai.utils.PingYinUtil;
import com.lorroren.tiancai.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ContactListActivity extends TopBannerActivity {

	/**
	 * Filled by ContactListActivity$$ViewInjector during ButterKnife.inject, so these stay null
	 * until onCreate reaches that call.
	 */
	ListView listView;
	MyLetterListView letterListView;

	ImageView emptyImage;
	
	/**
	 * contacts is the full phone-book list, searchResults the current name matches, checkResults
	 * the server's registered users matched by phone, and items the adapter's rows with letter
	 * headers between the contacts; all of them hold ContactListItem.
	 */
	List contacts, searchResults, checkResults, items;
	ContactListAdapter adapter;
	/**
	 * Maps an initial letter to the position in items where its group starts; every
	 * refreshContactList rebuilds it.
	 */
	HashMap<String, Integer> indexMap;
	/**
	 * Same length as items and non-null only where a letter group starts, so the overlay can show
	 * the letter for a jump position.
	 */
	String[] sectionTitles;
	OverlayThread overlayThread;
	TextView overlayText;

	/**
	 * Shared with the adapter. ContactListHandler acts on messages 2 and 3, and the same handler
	 * also times the hiding of the overlay.
	 */
	ContactListHandler handler = new ContactListHandler(this, new WeakReference<ContactListActivity>(this));
	
	/**
	 * Sets up the banner buttons, the search box, the list adapter, the letter bar and the
	 * overlay. It reads listView and letterListView, so it needs ButterKnife.inject first. It also
	 * creates items and adapter, which onResume uses.
	 */
	private void showEmergencyPopup(){
		showLeftButton();
		setLeftButtonImage(R.drawable.back);
		setLeftClick(new BackClickListener(this));
		setTitltClick();

		showRightButton();
		setRightButtonImage(R.drawable.search);
		setRightClick(new ShowSearchClickListener(this));

		getSearchEdt().setHint(R.string.search_hint_contact);
		SearchTextWatcher searchWatcher = new SearchTextWatcher(this);
		getSearchEdt().addTextChangedListener(searchWatcher);

		listView.setDividerHeight(0);
		
		listView.setOnItemClickListener(new ItemClickListener(this));

		//分组好的结果
		items = new ArrayList();
		adapter = new ContactListAdapter(this, items, handler);
		listView.setAdapter(adapter);

		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener(this));
		indexMap = new HashMap<String, Integer>();
		overlayThread = new OverlayThread(this);
		initOverlayView();
		
	}
	
	/**
	 * Opens the share dialog for SMS only, with an invite text naming the current user and the
	 * download address. The recipient is preset only when phone is non-empty.
	 */
	void sendInviteSms(String phone, int index) {
		
		OnekeyShare oks = new OnekeyShare();
		
		oks.setText("您好，好友"+getMyInfo().getCName()+"邀请您安装天才之星客户端软件，共同参与智能地理、交互分享的生活。"+"\n"+"下载地址："+HomeClient.getUpgradeApp());
		
		if (!TextUtils.isEmpty(phone)) {
			 oks.setAddress(phone);
		}
 
		oks.setSilent(false);
		 
		oks.disableSSOWhenAuthorize();
		
		// 这个接口用于监听分享结果，包括分享前、后以及分享过程中各种事件的发生
		oks.setCallback(new OneKeyShareCallback(this));
		
		//特地为短信设置指定平台
		oks.setPlatform("ShortMessage");
		
		oks.show(ContactListActivity.this);
	}
	
	/**初始化弹出的View*/
    private void initOverlayView() {
		// Inflated without a parent and added straight to the window, starting invisible;
		// onDestroy removes it again.
		overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so touches go through to the list while the letter is
		// shown.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, params);
	}

	//更新列表
	void refreshContactList(List datas){
		
		// The whole method runs synchronously, so the progress popup shown here is hidden again at
		// the end of the same call.
		showProgressPopup();
		//更新状态，检测结果未返回时跳过
		if (checkResults != null) {
			// For each contact, the first server entry with the same phone supplies its avatar,
			// name, id and register type. The state becomes 1 for a friend and 2 otherwise.
			// Contacts with a null phone or no match keep their values. The objects are changed in
			// place, so search results, which share them with contacts, keep the update.
			for (ContactListItem o1 : (List<ContactListItem>) datas) {
				String cTel1 = o1.getCTel();
				
				for (ContactListItem o2 : (List<ContactListItem>) checkResults) {
					
					if(cTel1 != null && cTel1.equals(o2.getCTel()) ){
						//更新头像
						o1.setCAvatar(o2.getCAvatar());
						//更新名称
						o1.setCName(o2.getCName());
						//更新用户id
						o1.setId(o2.getId());
						//更新注册类型
						o1.setIRegType(o2.getIRegType());
						
						if (Utils.isFriend(o2.getId())) {
							//已是好友
							o1.setState(1);
						}else{
							//已注册
							o1.setState(2);
						}
						break;
					}
				}
			}
		}
		
		//排序
		ContactListItem[] contacts = new ContactListItem[datas.size()];
		// The sort works on a local copy, which shadows the contacts field, so the order of datas
		// itself is left unchanged.
		for(int i=0; i<datas.size();i++){
			contacts[i] = (ContactListItem)datas.get(i);
		}
		Arrays.sort(contacts, new ContactComparator());
		
		items.clear();
		//分组
		for(int i=0; i<contacts.length;i++){
			// A header item named with the letter goes before each contact whose letter differs
			// from the previous contact's; index 0 is compared with a space. Example: sorted
			// letters A, A, B give items [A, c1, c2, B, c3].
			String currentStr = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(contacts[i].getContactName()));
			String previewStr = (i-1) >= 0 ? PingYinUtil.getAlpha(PingYinUtil.getPingyinName(contacts[i-1].getContactName())) : " ";
			if (!previewStr.equals(currentStr)) {
				ContactListItem name = new ContactListItem();
				name.setContactName(currentStr);
				items.add(name);
			}
			items.add((ContactListItem)contacts[i]);
		}
		
		adapter.notifyDataSetInvalidated();
		
		// Walks items again and records where each run of equal letters begins, both as the
		// indexMap entry and in sectionTitles; all other sectionTitles slots stay null.
		sectionTitles = new String[items.size()];
		indexMap.clear();
				
		//循环遍历ContactListItem里面的数据，将选中的A——Z中的某个字母作为key
		//将ListView里面该字母下面的第一个联系人索引作为value
		for (int i = 0; i < items.size() ; i++) {
			// 当前汉语拼音首字母
			String currentStr = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(((ContactListItem)items.get(i)).getContactName()));
			String previewStr = (i - 1) >= 0 ? PingYinUtil.getAlpha(PingYinUtil.getPingyinName(((ContactListItem)items.get(i - 1)).getContactName())) : " ";
			if (!previewStr.equals(currentStr)) {
				String name = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(((ContactListItem)items.get(i)).getContactName()));
				indexMap.put(name, i);
				sectionTitles[i] = name;
 			} 
		}
		
		hideProgressPopup();
	
	}

	/**
	 * Leaves search: it restores the left button and the full contact list, hides the keyboard and
	 * makes the right button open the search again.
	 */
	@Override
	public void hideSearch() {
		super.hideSearch();

		showLeftButton();

		//恢复整个列表
		refreshContactList(contacts);

		setRightButtonImage(R.drawable.search);
		Utils.hideInput(this);

		setRightClick(new ShowSearchAgainClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Besides the base handling, a click on imgBack scrolls the list back to the top.
		switch(v.getId()){
		case R.id.imgBack:
			listView.smoothScrollToPosition(0);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setActivityView(R.layout.activity_contactlist, R.string.select_contact);
		super.onCreate(savedInstanceState);

		//恢复
		if (savedInstanceState != null) {
			String str = savedInstanceState.getString("source");
			if (str != null) {
				contacts = JSONArray.parseArray(str, ContactListItem.class);
			}

			str = savedInstanceState.getString("checkResult");
			if(str != null){
				checkResults = JSONArray.parseArray(str, ContactListItem.class);
			}
		}

		// Must come before showEmergencyPopup, which uses the injected views.
		ButterKnife.inject(this);

		showEmergencyPopup();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//清除悬浮view
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Removes the overlay that initOverlayView added to the window.
		windowManager.removeViewImmediate(overlayText);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		super.onResume();

		showProgressPopup();

		//初始化通讯录
		if(contacts == null){
			contacts = new ArrayList();

			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// Numbers are queried only for contacts that have a phone number. Each number
					// that passes the filters becomes its own item, so a contact with two mobile
					// numbers appears twice.
					if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+" = ?", new String[]{id}, null);
						while (pCur.moveToNext()) {
							String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// Keeps digits only, so "(010) 12-34" becomes "01012 34" without the
							// space, that is "0101234". The own-number check and the mobile check
							// then see this form.
							phoneNo=phoneNo.replaceAll("[^0-9]","").trim();
							//排除自己
							if (phoneNo.equals(getMyInfo().getCTel())) {
								continue;
							}
							//排除座机
							if(!Utils.isCellPhone(phoneNo)){
								continue;
							}
							ContactListItem contact = new ContactListItem();
							contact.setContactName( name);
							contact.setCTel( phoneNo);
							// State 3 is the starting value before the server check.
							contact.setState( 3);
							contact.setIRegType(5);
							contact.setPinyinName(PingYinUtil.getPingyinName(name));
							contacts.add(contact);
						}
						pCur.close();
					}
				}
			}
			cur.close();
		}
		
		// With no contacts, the empty image replaces the list and the rows are cleared.
		if (contacts.size() == 0 ) {
			emptyImage.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			items.clear();
			adapter.notifyDataSetInvalidated();
			
			hideProgressPopup();
		} else {
			emptyImage.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			//自动检测
			if(checkResults == null){
				StringBuffer strBuf = new StringBuffer();
				for (ContactListItem o : (List<ContactListItem>)contacts){
					strBuf.append(o.getCTel()).append("|");
				}
				strBuf.deleteCharAt(strBuf.length()-1);
				executeRequest("user/checkContacts.action", new ApiParams().with("tels", strBuf.toString()), 0, new CheckContactsListener(this));
			} else {
				// The results are already known, so the list is rebuilt right away.
				hideProgressPopup();
				refreshContactList(contacts);
			}
		}
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		//保存
		if(contacts != null){
			// Stored as JSON under the keys that onCreate reads back.
			outState.putString("source",JSON.toJSONString(contacts));
		}

		if(checkResults != null){
			outState.putString("checkResult",JSON.toJSONString(checkResults));
		}
	}

	/**
	 * Enters search: it focuses the search box, hides the left button, shows the keyboard and
	 * turns the right button into a cancel that calls hideSearch.
	 */
	@Override
	public void showSearch() {
		super.showSearch();

		getSearchEdt().requestFocus();
		hideLeftButton();

		setRightButtonImage(R.drawable.cancel);

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.showSoftInput(getSearchEdt(),InputMethodManager.SHOW_IMPLICIT); 

		setRightClick(new CancelSearchClickListener(this));
	}
}
