/*
 * Opens the add/edit popup when a list row is tapped: add mode (position -1) for the button row,
 * edit mode for an entry row.
 */
package com.lorroren.tiancai;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorroren.tiancai.model.NameAndTel;

class DeviceWhiteListActivity$4 implements AdapterView.OnItemClickListener {
	final DeviceWhiteListActivity activity;
	
	DeviceWhiteListActivity$4(DeviceWhiteListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
		if (parentAdapter.getAdapter().getItemViewType(position) == 1) { // 1=BUTTON, 0=ELEMENT
			// position - 1 indexes the entry just above the button row. A tap at position 0 skips
			// that lookup. Otherwise adding is refused silently while that entry's number is
			// empty; for example, a button at 2 checks index 1.
			if (position == 0 || !TextUtils.isEmpty(((NameAndTel) this.activity.whiteList.get(position - 1)).getCTel())) {
				new DeviceWhiteListActivity$PopupAddWhiteList(this.activity,
						this.activity.activity, this.activity.getString(R.string.needadd_whiteno),
						this.activity.findViewById(R.id.top_banner), -1);
			}
		} else {
			// An entry row's position is used directly as the whiteList index to edit.
			new DeviceWhiteListActivity$PopupAddWhiteList(this.activity,
					this.activity.activity,
					this.activity.getString(R.string.needadd_whiteno),
					this.activity.findViewById(R.id.top_banner), position);
		}
	}
}
