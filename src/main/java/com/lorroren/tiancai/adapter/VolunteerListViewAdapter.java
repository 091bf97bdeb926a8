/*
 * Lists volunteer tags as labelled rows. getView inflates a row only when none is recycled, builds
 * its holder in createHolder with a direct view lookup, and stores the holder as the view's tag.
 * bindView then sets the tag name and chooses the styling: a default flag of exactly 1 gets the
 * selected background with white text, and any other value gets the unselected background with the
 * settings text color.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.VolunteerTag;

import java.util.List;

public class VolunteerListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List tags;
	
	public VolunteerListViewAdapter(Context ctx,List values){
		this.context=ctx;
		this.tags=values;
		if (inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list shows no rows rather than failing.
		return tags!=null?tags.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Also returns null for a null list, so callers must handle a null item.
		return tags!=null?(VolunteerTag)tags.get(position):null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VolunteerListViewAdapter$DrawerListViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.volunteer_list_item, null);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (VolunteerListViewAdapter$DrawerListViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}
	
	private VolunteerListViewAdapter$DrawerListViewHolder createHolder(View view) {
		VolunteerListViewAdapter$DrawerListViewHolder holder = new VolunteerListViewAdapter$DrawerListViewHolder(this);
		// Looked up once per inflated row; recycled rows reuse this reference through the tag.
		holder.label = (TextView) view.findViewById(R.id.textVolunteer);
		return holder;
	}
	
	private void bindView(VolunteerListViewAdapter$DrawerListViewHolder holder, int position) {
		// getView is only asked for positions below getCount, so the index is in range once this
		// guard passes.
		if(tags!=null&&tags.size()>0){
			VolunteerTag tag=(VolunteerTag) tags.get(position);
			holder.label.setText(tag.getCTraitName());
			// A default flag of 1 marks the tag as selected
			if(tag.getIDefaultFlag()==1){
				holder.label.setBackgroundResource(R.drawable.time_start_btn_s);
				// Both branches set background and text color, so a recycled row never keeps the
				// other state's styling.
				holder.label.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.label.setBackgroundResource(R.drawable.volunteer_tag_un);
				holder.label.setTextColor(context.getResources().getColor(R.color.setting_listitem_textcolor));
			}
		}
	}

}
