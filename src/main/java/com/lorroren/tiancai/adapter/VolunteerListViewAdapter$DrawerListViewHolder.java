/*
 * Holds the label of one volunteer-tag row plus its adapter; no injection runs here, so the
 * adapter fills the label itself.
 */
package com.lorroren.tiancai.adapter;

import android.widget.TextView;

public class VolunteerListViewAdapter$DrawerListViewHolder {
	public TextView label;
	final VolunteerListViewAdapter adapter;

	public VolunteerListViewAdapter$DrawerListViewHolder(
			VolunteerListViewAdapter adapter) {
		this.adapter = adapter;
	}
}
