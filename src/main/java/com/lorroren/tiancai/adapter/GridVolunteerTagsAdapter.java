/*
 * Feeds a grid of volunteer tags, one TextView cell for each VolunteerTag, showing its name. A tag
 * whose default flag is 1 draws as selected with white_in_home text, and any other flag draws
 * unselected in black. getView recycles cells through a holder kept in the view tag, and
 * bindViewHolder fills each cell from the entry at its position.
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

import butterknife.ButterKnife;

public class GridVolunteerTagsAdapter extends BaseAdapter {
	
	
	   private LayoutInflater inflater;
       Context context;
	   /**
	    * Kept by reference from the constructor; it must hold VolunteerTag objects.
	    */
	   private List items;
	   private String selectedId = "";

	
	   public GridVolunteerTagsAdapter(Context context, List items) {
	        super();
	        this.context = context;
	        this.items = items; 
	        
	        if (this.inflater == null) {
	            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }
	    }
	   
	   
	   private void bindViewHolder(VolunteerTagsViewHolder holder, int position) {
	        if (items != null && items.size() > 0) {
	        	
	        	// The cast needs each entry to be a VolunteerTag.
	        	VolunteerTag item = (VolunteerTag) items.get(position);
	        	holder.tagNameText.setText(item.getCMicroPowerName());
	        	// Both branches set the selected state and the color, because a recycled cell
	        	// keeps whatever its previous row set.
	        	if(item.getIDefaultFlag()==1){
	        		holder.tagNameText.setSelected(true);
	        		holder.tagNameText.setTextColor(context.getResources().getColor(
	        				R.color.white_in_home));
	        	}else{
	        		holder.tagNameText.setSelected(false);
	        		holder.tagNameText.setTextColor(context.getResources().getColor(
	        				R.color.font_black));
	        	}

	        }
	    }
	   
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid asks for no cells.
		return items != null? items.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null? (VolunteerTag)items.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		VolunteerTagsViewHolder holder = null;

        if (view == null) { 
            // Inflating with a null parent means the layout_* attributes of the XML root are not
            // applied to the cell.
            view = inflater.inflate(R.layout.item_grid_tags, null);
            holder = new VolunteerTagsViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (VolunteerTagsViewHolder) view.getTag();
        }

        bindViewHolder(holder, position);       

        return view;
	}

	

	public static class VolunteerTagsViewHolder {
		final GridVolunteerTagsAdapter adapter;
		
		TextView tagNameText;	
	    
		public VolunteerTagsViewHolder(GridVolunteerTagsAdapter adapter, View view) {
			this.adapter = adapter;
			ButterKnife.inject(this, view);
		}
	}
}
