/*
 * Switches the current group when the user picks an entry in the group popup list. The popup
 * closes on every click.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lorroren.tiancai.model.GroupListItem;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	GroupItemClickListener(final MainActivity act) {
		this.activity = act;
	}
	public void onItemClick(AdapterView<?> oAdapterView, View view, int position,
			long id) {
		activity.groupPopup.dismiss();
		Adapter oAdapter = oAdapterView.getAdapter();
		GroupListItem oItem = (GroupListItem)oAdapter.getItem(position);
		// A null item, or the group that is already current, changes nothing else.
		if (oItem != null && !oItem.getId().equals(MainActivity.currentGroupId)) {
			
			MainActivity.currentGroupId = oItem.getId();
			
			// Set before refreshGroupData runs, so the activity rebuilds its adapter for the new
			// group; pendingFocus is set afterwards.
			activity.needsAdapterReset = true;

			activity.refreshGroupData();
			activity.pendingFocus = true;
		
		}
	}

}
