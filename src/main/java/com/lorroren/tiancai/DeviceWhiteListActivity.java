/*
 * Screen that lists and edits the whitelist of SOS numbers for the guardian id given in the
 * launching intent. onCreate binds views, wires the banner buttons, row taps and swipe menu, then
 * fetches the list. Popups and delete confirmations change whiteList in memory and set modified.
 * Saving posts the whole list as one string, and the reply handler may text a command to the
 * device number before closing.
 */
package com.lorroren.tiancai;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.lorroren.tiancai.adapter.WhiteListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.NameAndTel;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class DeviceWhiteListActivity extends TopBannerActivity {

	SwipeMenuListView whiteListView;
	WhiteListAdapter whiteListAdapter;

	String guardianId;
	String deviceTel;
	/**
	 * Holds NameAndTel entries; every handler that changes it calls notifyDataSetChanged on
	 * whiteListAdapter afterwards.
	 */
	List whiteList = new ArrayList();
	/**
	 * Set by add, edit and delete; the back button reads it to decide whether to ask about saving.
	 * Nothing here clears it, because a state 0 or 2 save reply closes the screen.
	 */
	boolean modified = false;


	private void showEmergencyPopup() {

		showProgressPopup();

		executeRequest("whitelist/findWhiteListById.action",
				new ApiParams().with("guardianId", guardianId), 0, new DeviceWhiteListActivity$1(this));


	}

	// Lets the add/edit popup check for duplicate numbers.
	static boolean access$2300(DeviceWhiteListActivity activity, String tel, int pos) {
		return activity.isTelDuplicate(tel, pos);
	}

	/**
	 * pos is the index to ignore, so an edited entry is not matched against itself; -1 matches no
	 * index, so every entry is compared.
	 */
	private boolean isTelDuplicate(String tel, int pos){
		boolean dup = false;
		// Only the first getWhitelistMaxNum entries are compared, the same limit that
		// saveWhiteList uses.
		for (int i=0; i<whiteList.size() && i<SafeCloudApp.getWhitelistMaxNum(); i++){
			if (i!=pos)	{
				if (tel.equals(((NameAndTel)whiteList.get(i)).getCTel()))
				{
					dup = true;
					break;
				}
			}
		}
		return dup;
	}

	private void initViews() {

		showLeftButton();
		setLeftButtonImage(R.drawable.top_back_button2);
		setLeftClick(new DeviceWhiteListActivity$2(this));

		showRightText();
		setRightText(R.string.save);
		setRightClick(new DeviceWhiteListActivity$3(this));

		whiteListAdapter = new WhiteListAdapter(activity, whiteList, SafeCloudApp.getWhitelistMaxNum());
		whiteListView.setAdapter(whiteListAdapter);
		whiteListView.setOnItemClickListener(new DeviceWhiteListActivity$4(this));

		// 建立滑出Menu
		DeviceWhiteListActivity$5 creator = new DeviceWhiteListActivity$5(this);

		whiteListView.setMenuCreator(creator);

		// 设置上，左滑出Menu事件
		whiteListView.setOnMenuItemClickListener(new DeviceWhiteListActivity$6(this));


	}

	final void saveWhiteList() {
		showProgressPopup();

		StringBuilder builder = new StringBuilder();
		// Each entry becomes "|name::tel", and the leading bar is removed after the loop. For
		// example, SOS1/111 and SOS2/222 give "SOS1::111|SOS2::222", while an empty list sends an
		// empty tels value.
		for (int i=0; i<whiteList.size() && i<SafeCloudApp.getWhitelistMaxNum(); i++){
			builder.append("|" + ((NameAndTel)whiteList.get(i)).getCName() + "::" + ((NameAndTel)whiteList.get(i)).getCTel());
		}

		if (builder.length() > 0)
			builder.deleteCharAt(0);

		executeRequest("whitelist/saveWhiteLists.action",
				new ApiParams()
						.with("guardianId", guardianId)
						.with("tels", builder.toString()),
				0, new DeviceWhiteListActivity$7(this));

	}





	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_white_no_list, R.string.title_activity_white_no_list);
		super.onCreate(savedInstanceState);
		// Views must be bound before initViews, which uses whiteListView.
		ButterKnife.inject(this);

		// guardianId must be read before showEmergencyPopup sends it, and deviceTel before any
		// save reply needs it.
		guardianId = getIntent().getStringExtra("id");
		deviceTel = getIntent().getStringExtra("cTel");
		initViews();
		showEmergencyPopup();

	}
}
