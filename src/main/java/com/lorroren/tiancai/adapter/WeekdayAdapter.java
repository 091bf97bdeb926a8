/*
 * Lists weekdays with a check icon each, green when selected and grey otherwise. bindView gives
 * every row a click listener that holds its weekday; a click flips that weekday's selected flag
 * and calls notifyDataSetChanged, so the list rebinds and the icon shows the new state. The
 * selection is kept in the Weekday objects of the list passed in, not in the adapter.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.Weekday;

import java.util.List;

public class WeekdayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List weekdays;
	/**
	 * Read from the app once, when the class is initialized.
	 */
	static final int maxNum = SafeCloudApp.getWhitelistMaxNum();

	public WeekdayAdapter(Context ctx, List values) {
		this.weekdays = values;
		this.context = ctx;
		if (inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must be non-null here, since no null check is made.
		return weekdays.size();
	}

	@Override
	public Object getItem(int position) {
		return weekdays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position)==0){
			WeekdayAdapter$WeekdayViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weekday_list_item, null);
				holder = new WeekdayAdapter$WeekdayViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (WeekdayAdapter$WeekdayViewHolder) convertView.getTag();
			}
			bindView(holder, position);			
		}else{
			convertView = inflater.inflate(R.layout.list_empty_item, null);			
		}
		return convertView;
	}

	private void bindView(WeekdayAdapter$WeekdayViewHolder holder, int position) {
		if (weekdays != null && weekdays.size() > 0) {
			Weekday weekday = (Weekday) weekdays.get(position);
			holder.name.setText(weekday.getName());
			if (weekday.isSelected()) {
				// The icon is set in both branches, so a recycled row shows only its current
				// weekday's state.
				holder.selectIcon.setImageResource(R.drawable.green_right);
			} else {
				holder.selectIcon.setImageResource(R.drawable.grey_right);
			}

			// A new listener is set on every bind and replaces the one from the row's previous
			// item, so a recycled row never toggles the wrong weekday.
			holder.row.setOnClickListener(new WeekdayAdapter$1(this, weekday));
		}
	}
}
