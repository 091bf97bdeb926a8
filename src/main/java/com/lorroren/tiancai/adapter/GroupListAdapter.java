/*
 * Feeds a list of groups from GroupListItem entries; each cell shows the group name, a member
 * summary line and an icon picked by the group type. getView recycles cells through a holder kept
 * in the view tag, and bindViewHolder fills each cell from the entry at its position. Rows fall
 * into two view types by the entry's isMine value, and both types use the same layout.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.GroupListItem;

import java.util.List;

import butterknife.ButterKnife;

public class GroupListAdapter extends BaseAdapter {
	
	   private LayoutInflater inflater;
       private Context context;
	   private List items; 
	
	   public GroupListAdapter(Context context, List items) {
	        super();
	        this.context = context;
	        this.items = items;   
	        
	        if (this.inflater == null) {
	            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }
	    }
	   
	   
	   private void bindViewHolder(GroupListViewHolder holder, int position) {
	        if (items != null && items.size() > 0) {
	        	
	        	// The cast needs each entry to be a GroupListItem.
	        	GroupListItem item = (GroupListItem) items.get(position);
	        	holder.nameText.setText(item.getGroupName());
	        	// The line joins the member name, the lb_point string, the member count and the
	        	// lb_member_of_group string; for example, name A with count 3 gives A, then
	        	// lb_point, then 3, then lb_member_of_group.
	        	holder.memberText.setText(item.getMemberName()+context.getString(R.string.lb_point)+
	        			item.getMemberNum()+context.getString(R.string.lb_member_of_group));
	        	
	        	// group type icon
	        	switch(item.getIType()){
	        	// Types other than 1 to 4 clear the image, so the cell shows no drawable.
	        	case 1:
	        		holder.typeImage.setImageResource(R.drawable.ic_group_type_family);
	        		break;
	        	case 2:
	        		holder.typeImage.setImageResource(R.drawable.ic_group_type_friend);
	        		break;
	        	case 3:
	        		holder.typeImage.setImageResource(R.drawable.ic_group_type_activity);
	        		break;
	        	case 4:
	        		holder.typeImage.setImageResource(R.drawable.ic_group_type_custom);
	        		break;
	        	default:
	        		// Clearing the image matters because a recycled cell would otherwise keep the
	        		// previous row's icon.
	        		holder.typeImage.setImageDrawable(null);
	        		break;
	        	
	        	}
	        }
	 
	    }
	   
	@Override
	public int getCount() {
		return items != null? items.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null? (GroupListItem)items.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// getIsMine must return 0 or 1, because getViewTypeCount reports two types and the
		// framework needs each type in the range 0 to count minus 1.
		GroupListItem item= (GroupListItem) items.get(position);
		return item.getIsMine();
	}

	@Override
	public int getViewTypeCount() {
		// Both types inflate item_group_list, so the split only keeps a separate recycling pool
		// for each type.
		return 2;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {

		GroupListViewHolder holder = null;

        // A recycled view always comes from the same view type's pool, so its tag holds a
        // GroupListViewHolder.
        if (view == null) { 
            view = inflater.inflate(R.layout.item_group_list, null);
            holder = new GroupListViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (GroupListViewHolder) view.getTag();
        }

        bindViewHolder(holder, position);
        

	   return view;
	}

	public static class GroupListViewHolder {
		final GroupListAdapter adapter;
		
	    ImageView typeImage;
		
		TextView nameText;

		TextView memberText;
	    
		public GroupListViewHolder(GroupListAdapter adapter, View view) {
			this.adapter = adapter;
			ButterKnife.inject(this, view);
		}
	}
	
	
}
