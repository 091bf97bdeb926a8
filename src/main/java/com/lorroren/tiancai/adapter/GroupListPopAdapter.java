/*
 * Feeds a list of GroupListItem objects into an Android list, one row per group, with one row
 * marked as selected. getView inflates item_group_list only when no view is offered for reuse and
 * keeps the holder as the view's tag. bindView refills the reused views on every call. setSeleted
 * stores the chosen position and notifies, which makes the visible rows rebind and pick the
 * selected or plain group icon.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.GroupListItem;

import java.util.List;

public class GroupListPopAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List items;

	/**
	 * Starts at 0, so the first row shows the selected icon until setSeleted is called.
	 */
	private int selectedPosition;

	public GroupListPopAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		if (inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void bindView(GroupListPopAdapter$GroupListViewHolder holder, int position) {
		if (items != null && items.size() > 0) {
			final GroupListItem item = (GroupListItem) items.get(position);
			holder.txtGroupName.setText(item.getGroupName());
			// The member line joins, with no separators, the member name, the etc string, the
			// member count, and the person and jia_ru strings.
			holder.txtGroupMember.setText(item.getMemberName()
					+ context.getString(R.string.etc)
					+ item.getMemberNum()
					+ context.getString(R.string.person)
					+ context.getString(R.string.jia_ru));
			holder.imgSelected.setVisibility(View.INVISIBLE);
			// Example: after setSeleted(2), row 2 gets ic_member_all_selected and every other row
			// gets ic_member_all; both branches set the icon, so a recycled row never keeps its
			// previous one.
			if (selectedPosition == position) {
				holder.imgGroupType.setImageResource(R.drawable.ic_member_all_selected);
			}else {
				holder.imgGroupType.setImageResource(R.drawable.ic_member_all);
			}

		}
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (items != null) ? (GroupListItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupListPopAdapter$GroupListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_list, null);
			holder = new GroupListPopAdapter$GroupListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupListPopAdapter$GroupListViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	/**
	 * Notifying makes the list rebind all rows, so the old and new selected rows both get
	 * redrawn.
	 */
	public void setSeleted(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

}
