/*
 * Feeds an expandable list of track segments: each group is an item of the groups list, and its
 * children are the list stored in childrenMap under that group object. Group rows and child rows
 * use different layouts but share one holder class, stored as the row's tag so recycled views skip
 * the lookups. bindGroupView shows a time span and the elapsed text, then either a resolved
 * location with a green dot and no arrow, or an unknown-location label with a blue dot and an
 * arrow that follows the expanded state. bindChildView shows each child as a deviation point with
 * its receive time.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.TrackListItem;
import com.lorroren.tiancai.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class TrackListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List groups;
	/**
	 * Keyed by the group objects themselves, so lookups rely on the groups' equals and hashCode,
	 * and every group needs an entry or getChild and getChildrenCount throw on the null list.
	 */
	private HashMap childrenMap;
	private LayoutInflater inflater;

	public TrackListAdapter(Context ctx, List groups, HashMap childsMap) {
		this.context = ctx;
		this.groups = groups;
		this.childrenMap = childsMap;
		if (inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Resolves the group object first, then indexes into that group's child list; both
		// positions must be in range.
		return ((List) childrenMap.get(groups.get(groupPosition)))
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TrackListAdapter$TrackListViewHolder holder = null;

		// The child item is fetched here and passed whole to bindChildView, which therefore needs
		// no position.
		TrackListItem child = (TrackListItem) getChild(groupPosition,
				childPosition);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.track_list_item, null);
			holder = new TrackListAdapter$TrackListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TrackListAdapter$TrackListViewHolder) convertView.getTag();
		}

		bindChildView(holder, child);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes from the mapped list, so it changes as soon as that list does,
		// without a copy kept here.
		return ((List) childrenMap.get(groups.get(groupPosition))).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TrackListAdapter$TrackListViewHolder holder = null;

		if (convertView == null) {
			// Groups inflate their own layout; the expandable list keeps group and child views in
			// separate recycling pools, so the tag cast below reads a group row's holder.
			convertView = inflater.inflate(R.layout.track_list_group_item, null);
			holder = new TrackListAdapter$TrackListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TrackListAdapter$TrackListViewHolder) convertView.getTag();
		}

		bindGroupView(holder, groupPosition, isExpanded);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions and shift when the data changes, so they are reported as not
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void bindGroupView(TrackListAdapter$TrackListViewHolder holder, int position,
			boolean isExpanded) {

		if (groups != null && groups.size() > 0) {

			TrackListItem item = (TrackListItem) groups.get(position);
			// Example: a start at 08:05 and an end at 09:40 show as "08:05-09:40".
			holder.time.setText(Utils.getStringDate("HH:mm",
					item.getStartTime()) + "-"
					+ Utils.getStringDate("HH:mm", item.getEndTime()));
			holder.duration.setText(item.getElapsed());

			// Each branch sets icon, location and arrow visibility, so a recycled row never keeps
			// the other branch's look.
			if (item.isLocation()) {
				holder.location.setText(Utils.getLocation(item.getCRoad(),
						new LatLng(item.getILat(), item.getILon())));
				holder.typeImage.setImageResource(R.drawable.point_green);
				holder.triangle.setVisibility(View.GONE);
			} else {
				holder.location
						.setText(context.getString(R.string.unknown_location));
				holder.typeImage.setImageResource(R.drawable.point_blue);
				holder.triangle.setVisibility(View.VISIBLE);
				// The arrow points up while the group is open and down while it is closed.
				if (isExpanded) {
					holder.triangle
							.setImageResource(R.drawable.arrows_highlight_up);
				} else {
					holder.triangle
							.setImageResource(R.drawable.arrows_highlight_down);
				}
			}
		}
	}

	private void bindChildView(TrackListAdapter$TrackListViewHolder holder, TrackListItem CILItem) {

		// A null child leaves the recycled row's previous content in place.
		if (CILItem != null) {
			holder.time.setText(Utils.getStringDate("HH:mm",
					CILItem.getDRcvTime()));
			// The location text is the deviation label followed by the text Utils.getLocation
			// builds from the road and the coordinates.
			holder.location
					.setText(context.getString(R.string.deviation_location)
							+ Utils.getLocation(CILItem.getCRoad(), new LatLng(
									CILItem.getILat(), CILItem.getILon())));
			holder.typeImage.setImageResource(R.drawable.point_blue);
			// Child rows always hide the arrow, because children do not expand.
			holder.triangle.setVisibility(View.GONE);
		}
	}
}
