/*
 * Lets the user view, add and delete a guardian's list of name and phone pairs, then save it to
 * the server. onCreate reads the guardian id and a phone number from the intent, wires the banner
 * buttons, adapter and swipe-delete menu, then fetches the current list into the shared tels list
 * that the adapter shows. Adding through PopupAddWhiteList or deleting by swipe changes tels in
 * place and sets modified, which makes the back button ask before leaving. Saving joins tels into
 * one string, and a command returned by the server may be sent by SMS to the intent's number
 * before the activity finishes.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.lorroren.tiancai.adapter.WhiteListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.Command;
import com.lorroren.tiancai.model.NameAndTel;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class LoveTelsActivity extends TopBannerActivity {
	/**
	 * Filled by ButterKnife.inject in onCreate, so it is null until then and setUpViews must run
	 * after the injection.
	 */
	@InjectView(R.id.lvLoveTels) SwipeMenuListView listView;
	WhiteListAdapter adapter;
	/**
	 * The adapter reads this same list, so every change here needs notifyDataSetChanged to appear
	 * on screen.
	 */
	List<NameAndTel> tels = new ArrayList<NameAndTel>();
	String guardianId;
	/**
	 * Taken from the "cTel" extra; it is the SMS destination in saveTels, and no SMS is sent when
	 * it is empty.
	 */
	String tel;
	/**
	 * Set by adding or deleting an entry and never cleared; only the back button reads it.
	 */
	boolean modified = false;

	/**
	 * Handles the response as follows: null or an unknown state shows a generic error, state 0
	 * shows the server message, state 2 with a result parses the list, and state 1 goes to the
	 * session handling.
	 */
	private void showEmergencyPopup(){
		final LoveTelsActivity act = this;
		showProgressPopup();
		executeRequest("loveTels/findInfos.action", new ApiParams()
				.with("cGuardianId", guardianId), 0, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult res) {
				hideProgressPopup();
				if(res == null)
					showInfoPopup(getString(R.string.unknown_error), null);
				else if(res.state == 0){
					showInfoPopup(res.message, null);
				}else if(res.state == 2 && !TextUtils.isEmpty(res.result)){
					SafeCloudApp.toast(res.message);
					// entries are "tel|name", separated by commas
					if(JSONObject.parseObject(res.result).containsKey("cTels") && 
							!JSONObject.parseObject(res.result).getString("cTels").equals("")){
						// Example: "1|A,B,2|C" splits into "1|A", "B" and "2|C"; "B" has no '|',
						// so it is appended to the previous entry, giving names "A,B" and "C".
						String[] tels = JSONObject.parseObject(res.result).getString("cTels").split(",");
						// Cleared only when a non-empty list arrives; a missing or empty cTels
						// leaves the current entries untouched.
						act.tels.clear();
						for(int i = 0; i < tels.length; i++){
							// The limit of 2 keeps any further '|' inside the name part.
							String[] parts = tels[i].split("\\|", 2);
							if(parts.length < 2){
								// A fragment without '|' is the rest of a name that contained a comma.
								if(!act.tels.isEmpty()){
									NameAndTel last = act.tels.get(act.tels.size() - 1);
									last.setCName(last.getCName() + "," + tels[i]);
								}
								continue;
							}
							NameAndTel nt = new NameAndTel();
							nt.setCName(parts[1]);
							nt.setCTel(parts[0]);
							act.tels.add(nt);
						}
						adapter.notifyDataSetChanged();
					}
				}else if(res.state == 1){
					// State 1 is acted on only for requests sent after the last login; otherwise
					// it is ignored without a message.
					if(lastRequestTime > getMyLoginTime()){
						if(res.code == 100){
							showInfoPopup(getString(R.string.token_failed), null);
							// The 2000 ms delay leaves the token message visible before the login
							// data is cleared; finish keeps back navigation from returning to this
							// screen.
							new Handler().postDelayed(new Runnable(){public void run(){
								MainActivity.clearLoginInfo();
								Intent intent = new Intent(getApplication(), LoginActivity.class);
								startActivity(intent);
								finish();
							}}, 2000);
						}else{
							showInfoPopup(res.message, null);
						}
					}
				}else
					showInfoPopup(getString(R.string.unknown_error), null);
			}
		});
	}
	
	// true if the number is already in the list
	private boolean shareTo(String tel){
		for(NameAndTel t : tels){
			if(tel.equals(t.getCTel()))
				return true;
		}
		return false;
	}
	
	private void setUpViews(){
		showLeftButton();
		setLeftButtonImage(R.drawable.back);
		setLeftClick(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// One choice finishes without saving; the other calls saveTels, which itself
				// finishes only when the server answers with state 2.
				if(modified){
					showInfoTwoBtnPopup(getString(R.string.save_changes), null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							saveTels();
						}
					}, true);
				}else
					finish();
			}});
		
		showRightText();
		setRightText(R.string.save);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTels();
			}
		});

		// The adapter gets the live tels list plus the configured maximum count.
		adapter = new WhiteListAdapter(activity, tels, SafeCloudApp.getLoveTelsMaxNum());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// An item of view type 1 opens the add popup only at position 0 or when the entry
				// just before it has a phone number; for position 3, tels.get(2) must have a
				// non-empty tel.
				if(parent.getAdapter().getItemViewType(position) == 1){
					if(position == 0 || !TextUtils.isEmpty(tels.get(position - 1).getCTel()))
						new PopupAddWhiteList(LoveTelsActivity.this, activity, getString(R.string.add_love_tels), findViewById(R.id.clMain));
				}
			}});
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Only view type 0 gets the delete item, so other rows have no swipe menu.
				switch(menu.getViewType()){
				case 0:
					SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66, 0x00)));
					deleteItem.setWidth(Utils.dp2px(activity, 60));
					deleteItem.setIcon(R.drawable.delete);
					menu.addMenuItem(deleteItem);
					break;
				}
			}
		});
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					showInfoTwoBtnPopup(getString(R.string.sure_to_delete), null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideInfoTwoBtnPopup();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideInfoTwoBtnPopup();
							// The list position is used directly as the index into tels, and the
							// entry is removed only after the user confirms.
							tels.remove(position);
							adapter.notifyDataSetChanged();
							modified = true;
						}
					}, true);
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Sends the whole list, not a change set, so an empty list is sent as an empty string.
	 */
	final void saveTels(){
		showProgressPopup();
		
		// joined as "tel|name", separated by commas
		StringBuilder sb = new StringBuilder();
		for(NameAndTel nt : tels)
			sb.append("," + nt.getCTel() + "|" + nt.getCName());
		// Example: entries (1, A) and (2, B) build ",1|A,2|B"; removing the leading comma gives
		// "1|A,2|B".
		if(sb.length() > 0)
			sb.deleteCharAt(0);
		
		executeRequest("loveTels/saveLoveTels.action", new ApiParams()
			.with("cGuardianId", guardianId)
			.with("cTels", sb.toString()), 
			0, new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult res) {
				hideProgressPopup();
				if(res == null)
					showInfoPopup(getString(R.string.unknown_error), null);
				else if(res.state == 0){
					showInfoPopup(res.message, null);
				}else if(res.state == 2){
					// A non-empty result is parsed as a Command, and its text is sent by SMS only
					// when both the command and tel are non-empty; otherwise the server message is
					// toasted.
					if(res.state == 2 && !TextUtils.isEmpty(res.result)){
						Command cmd = JSONObject.parseObject(res.result, Command.class);
						if(!TextUtils.isEmpty(cmd.getCmd())){
							String content = cmd.getCmd();
							SmsManager smsM = SmsManager.getDefault();
							if(!TextUtils.isEmpty(tel)){
								smsM.sendTextMessage(tel, null, content, null, null);
								SafeCloudApp.toast(getString(R.string.send_cmds));
							}
						}
					}else{
						SafeCloudApp.toast(res.message);
					}
					// Finishes after any state 2 response, whether or not an SMS was sent.
					finish();
				}else if(res.state == 1){
					// Same session handling as in showEmergencyPopup.
					if(lastRequestTime > getMyLoginTime()){
						if(res.code == 100){
							showInfoPopup(getString(R.string.token_failed), null);
							new Handler().postDelayed(new Runnable(){public void run(){
								MainActivity.clearLoginInfo();
								Intent intent = new Intent(getApplication(), LoginActivity.class);
								startActivity(intent);
								finish();
							}}, 2000);
						}else{
							showInfoPopup(res.message, null);
						}
					}
				}else
					showInfoPopup(getString(R.string.unknown_error), null);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_love_tels, R.string.title_love_tels);
		super.onCreate(savedInstanceState);
		
		// Must come before setUpViews, which uses listView.
		ButterKnife.inject(this);

		guardianId = getIntent().getStringExtra("id");
		tel = getIntent().getStringExtra("cTel");
		
		setUpViews();
		// Runs after setUpViews so that the adapter exists when the fetched list calls
		// notifyDataSetChanged.
		showEmergencyPopup();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Full-screen input popup that shows itself from its constructor. OK adds an entry only when
	 * the phone and name are non-empty, the phone passes Utils.isCellPhone and the number is not
	 * already in tels; each failure shows its own message and keeps the popup open.
	 */
	public class PopupAddWhiteList extends PopupWindow{
		final LoveTelsActivity activity;
		public PopupAddWhiteList(final LoveTelsActivity act, final TopBannerActivity ctx, String title, View v) {
			super();
			activity = act;
			View parentView = View.inflate(ctx, R.layout.popup_input_white_lists, null);
			final EditText editName = (EditText)parentView.findViewById(R.id.etName);
			final EditText editText = (EditText)parentView.findViewById(R.id.etBbcTel);
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			if(TextUtils.isEmpty(title)){
				TextView tView = (TextView)parentView.findViewById(R.id.tvTitle);
				tView.setVisibility(View.GONE);
			}else{
				((TextView)parentView.findViewById(R.id.tvTitle)).setText(title);
			}
			// Tapping the popup background moves focus to the name field and opens the keyboard
			// for the phone field.
			parentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editName.requestFocus();
					Utils.showInput(editText, activity.activity);
				}
			});
			parentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}});
			parentView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(TextUtils.isEmpty(editText.getText().toString())){
						activity.showInfoPopup(activity.getString(R.string.love_tel_cannot_be_empty), null);
					}else if (TextUtils.isEmpty(editName.getText().toString())){
						activity.showInfoPopup(activity.getString(R.string.tel_name_cannot_be_empty), null);
					}else if(Utils.isCellPhone(editText.getText().toString())){
						// shareTo compares exact strings, so the same number written differently
						// counts as new.
						if(!shareTo(editText.getText().toString())){
							NameAndTel tel = new NameAndTel();
							tel.setCTel(editText.getText().toString());
							tel.setCName(editName.getText().toString());
							activity.tels.add(tel);
							adapter.notifyDataSetChanged();
							modified = true;
							dismiss();
						}else
							activity.showInfoPopup(activity.getString(R.string.cgs_duplicate), null);
					}else{
						activity.showInfoPopup(getString(R.string.share_tel_invalid), null);
					}
				}});
			setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			// The background is half-transparent black; focusable plus outside touchable lets a
			// touch outside the popup dismiss it and lets the fields receive keyboard input.
			setBackgroundDrawable(new PaintDrawable(0x80000000));
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(parentView);
			showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
			update();

			// Posting delays opening the keyboard until the field has been attached and laid out.
			editText.post(new Runnable(){
				@Override
				public void run() {
					Utils.showInput(editText, activity.activity);
				}});
		}
	}
}
