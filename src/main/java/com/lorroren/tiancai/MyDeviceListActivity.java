/*
 * Lists the signed-in user's devices and opens DeviceRechargeActivity for a tapped row. onCreate
 * sets the layout and title and binds views, then showEmergencyPopup wires the back button,
 * adapter and row clicks. Each onResume refetches the friend detail list from the app cache, keeps
 * only entries passing Utils.isDeviceEditable, refills deviceList and notifies the adapter. The
 * empty-state image replaces the list whenever nothing remains.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.adapter.MyDeviceListAdapter;
import com.lorroren.tiancai.cache.FileCache.UserInfoListener;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceListActivity extends TopBannerActivity {
	
	ListView lvMyDevice;
	ImageView imgNull;
	MyDeviceListAdapter adapter;
	/**
	 * Handed to the adapter once, then cleared and refilled in place rather than reassigned.
	 */
	List deviceList = new ArrayList();
	
	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_back);
		setLeftClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitltClick();

		adapter = new MyDeviceListAdapter(this, deviceList);
		lvMyDevice.setAdapter(adapter);
		lvMyDevice.setDividerHeight(0);
		lvMyDevice.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only non-null rows open the recharge screen; the item's friend id and SIM
				// validity go as the "id" and "valid" extras.
				if(parent.getAdapter().getItem(position)!=null){
					FriendListItem item = (FriendListItem)parent.getAdapter().getItem(position);
					Intent intent = new Intent(activity,DeviceRechargeActivity.class);
					intent.putExtra("id", item.getCFriendId());
					intent.putExtra("valid", item.getSimValid());
					startActivity(intent);
				} 
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The base banner handler runs first; the right banner button also scrolls the list back
		// to the top.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layoutRightButtom:
			lvMyDevice.smoothScrollToPosition(0);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.linear_listview, R.string.title_activity_my_device_list);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		// Views must be bound before this call, which dereferences lvMyDevice.
		showEmergencyPopup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The progress popup stays until the cache callback answers, which hides it for either
		// outcome.
		showProgressPopup();
		SafeCloudApp.getmCache().getFriendDetailList(MyDeviceListActivity.this,
				1, new UserInfoListener<List<CacheUserInfo>>() {

					@Override
					public void onResponse(
							List<CacheUserInfo> resultInfo) {
						hideProgressPopup();
						if (resultInfo.size() == 0) {
							imgNull.setVisibility(View.VISIBLE);
							lvMyDevice.setVisibility(View.GONE);
						} else {
							deviceList.clear();
							for (CacheUserInfo friend:resultInfo) {
								// Entries failing the check are dropped; for example three results
								// with one passing leave one row and a visible list, while none
								// passing shows the empty image.
								if (Utils.isDeviceEditable(friend.getId())) {
									FriendListItem item = new FriendListItem();
									item.setCFriendId(friend.getId());
									// Null or empty avatar, name and nickname are stored as "" so
									// items never carry null text.
									item.setCAvatar(TextUtils.isEmpty(friend.getCAvatar())?"":friend.getCAvatar());
									item.setCName(TextUtils.isEmpty(friend.getCName())?"":friend.getCName());
									item.setCNickname(TextUtils.isEmpty(friend.getFriendNickname())?"":friend.getFriendNickname());
									item.setSimValid(friend.getDValidity());
									deviceList.add(item);
								}
							}
							adapter.notifyDataSetInvalidated();
							if (deviceList.size() == 0) {
								imgNull.setVisibility(View.VISIBLE);
								lvMyDevice.setVisibility(View.GONE);
							} else {
								imgNull.setVisibility(View.GONE);
								lvMyDevice.setVisibility(View.VISIBLE);
							}
						}
					}
				});

	}

}
