/*
 * Lists stored name-and-number entries up to maxCount rows, adding one empty trailing row while
 * there is space left. getCount, getItemViewType and getViewTypeCount together decide where that
 * extra row sits: positions below the list size bind an entry through a recycled holder, and the
 * position right after them shows the empty layout.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.NameAndTel;

import java.util.List;

public class WhiteListAdapter extends BaseAdapter {

	private Context context;
	private List  tels;
	private LayoutInflater inflater;
	private int maxCount;
	
	public WhiteListAdapter(Context ctx, List values,int max) {
		this.context = ctx;
		this.maxCount=max;
		this.tels = values;
		if (inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {		
		 // Example with maxCount 5: two entries give 3 rows, the two entries plus the empty one;
		 // four entries give 5 rows; five or more entries are capped at 5 rows with no empty row.
		 if(tels.size()>=maxCount-1)
		        return maxCount;
		    else
		        return tels!=null?tels.size()+1:1;
	}

	@Override
	public Object getItem(int pos) { 
		// Returns null for the empty row's position.
		return pos<tels.size() && tels!=null?(NameAndTel)tels.get(pos):null;
	}

	@Override
	public long getItemId(int pos) { 
		return pos;
	}

	// Positions past the stored numbers show the empty "add" row
	@Override
	public int getItemViewType(int position) {
		// Example with maxCount 5 and four entries: positions 0 to 3 are type 0 and position 4 is
		// type 1; with five entries every position is type 0.
		return tels.size()<maxCount&&position>=tels.size()?1:0;
	}

	@Override
	public int getViewTypeCount() {
		// Once the list holds maxCount or more entries only one view type exists, since no empty
		// row is shown.
		return tels.size()<maxCount?2:1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position)==0){
			WhiteListAdapter$WhiteListViewHolder holder = null;
			if (convertView == null) { 
				convertView= inflater.inflate(R.layout.whitelist_list_item, null);
				holder = new WhiteListAdapter$WhiteListViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (WhiteListAdapter$WhiteListViewHolder) convertView.getTag();
			}
			bindView(holder, position);			
		}else{
			// The empty row is inflated anew each time rather than reused, and it carries no
			// holder tag.
			convertView = inflater.inflate(R.layout.list_empty_item, null);		
		}
		
		return convertView;
	}
	
	private void bindView(WhiteListAdapter$WhiteListViewHolder holder, int position) {
		// Only positions below the list size reach here, because getView sends every later
		// position to the empty layout.
		if(tels!=null&&tels.size()>0){
			NameAndTel tel=(NameAndTel)tels.get(position);
			holder.tel.setText(tel.getCTel());
			holder.name.setText(tel.getCName());
		}
	}
}
