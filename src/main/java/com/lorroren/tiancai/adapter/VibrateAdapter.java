/*
 * Shows a list of vibration options, each row a single label made of the option's duration plus a
 * seconds suffix. getView inflates a row only when none is recycled and keeps its holder as the
 * view tag; bindView then sets the text and picks a selected or unselected background from the
 * item's checked flag. The background follows that flag each time the row is bound, so a changed
 * flag shows once the list redraws.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.VibrateParams;

import java.util.List;

public class VibrateAdapter extends BaseAdapter{

	private Context context;
	private List items;
	private LayoutInflater inflater;
	
	public VibrateAdapter(Context ctx,List values){
		this.items = values;
		this.context = ctx;
		if (inflater == null)
		inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		// The list must be non-null here, since no null check is made.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VibrateAdapter$VibrateViewHolder holder=null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vibrate_list_item, null);
			holder = new VibrateAdapter$VibrateViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (VibrateAdapter$VibrateViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}
	
	private void bindView(VibrateAdapter$VibrateViewHolder holder, int position) {
		if(items!=null&&items.size()>0){
			VibrateParams params=(VibrateParams) items.get(position);
			// Example: a duration of 5 shows as "5" followed by the seconds string.
			holder.interval.setText(params.getIDuration()+context.getResources().getString(R.string.second));
			// Both states set a background, so a recycled row never keeps the previous item's
			// selection look.
			holder.interval.setBackgroundResource(params.getChecked()?R.drawable.time_start_btn_s:R.drawable.time_start_btn_un);
		}
	}

}
