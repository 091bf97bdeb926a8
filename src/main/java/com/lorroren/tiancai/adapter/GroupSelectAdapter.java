/*
 * Lists GroupSelectItem entries as rows showing a group name and a selected or unselected icon.
 * The selected state lives in each item, not in the adapter, so a caller changes the item and then
 * notifies the adapter to redraw. getView inflates item_group_select only when no view is offered
 * for reuse and keeps the holder as the view's tag.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.GroupSelectItem;

import java.util.List;

public class GroupSelectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List items;
	public GroupSelectAdapter(Context c, List i) {
		context = c;
		items = i;
		if (inflater == null)
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void bindView(GroupSelectAdapter$ViewHolder holder, int pos) {
		if (items != null && items.size() > 0) {
			GroupSelectItem item = (GroupSelectItem) items.get(pos);
			holder.tvGroupName.setText(item.getGroupName());
			// Both icons are set explicitly so a reused row never shows the previous item's state.
			if (item.isSelected()) {
				holder.imgSelect
						.setImageResource(R.drawable.ic_group_selected);
			} else {
				holder.imgSelect
						.setImageResource(R.drawable.ic_group_unselected);
			}
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (GroupSelectItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupSelectAdapter$ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_select, null);
			holder = new GroupSelectAdapter$ViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupSelectAdapter$ViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;

	}
}
