/*
 * Feeds a grid of group members from a list of FriendListItem entries, where entries with the IDs
 * "add" and "del" draw as action buttons instead of people. getView inflates or recycles a cell
 * and keeps its AvatarListViewHolder in the view tag, then bindViewHolder fills it from the entry
 * at that position. Two pieces of state shape member cells: groupHostId picks the host, who gets a
 * badge and no delete button, and editable shows delete buttons on the other members. The setters
 * and the delete button change that state or the list, then call notifyDataSetChanged so the grid
 * rebinds.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.ButterKnife;

public class GridAddGroupAvatarAdapter extends BaseAdapter {

	   private LayoutInflater inflater;
       Context context;
	   /**
	    * Kept by reference from the constructor, so deletions made by the delete button change the
	    * caller's list as well; it must hold FriendListItem objects.
	    */
	   List items;
	   
	   /**
	    * Compared with each member's ID to choose the host cell; changed only through
	    * setGroupHostId, which also refreshes the grid.
	    */
	   private String groupHostId = "";
	   /**
	    * When true, every member cell except the host's shows a delete button; starts false.
	    */
	   private boolean editable = false;

	   public GridAddGroupAvatarAdapter(Context context, List items) {
	        super();
	        this.context = context;
	        this.items = items;
	        if (this.inflater == null) {
	            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }
	    }
	   
	   /**
	    * Every branch sets all four overlay icons, because a recycled cell still carries the
	    * visibilities of the row it showed before.
	    */
	   private void bindViewHolder(AvatarListViewHolder holder, int position) {
	        if (items != null && items.size() > 0) {
	        	
	        	// The cast needs each entry to be a FriendListItem, and getCFriendId must be
	        	// non-null because equals is called on it.
	        	final FriendListItem item = (FriendListItem) items.get(position);
                // Black is the default; the placeholder branches and the host check below switch
                // it to gray.
                holder.memberNameText.setTextColor(context.getResources().getColor(R.color.font_black));

                // "add" and "del" are placeholder entries for the add and delete buttons
                if (item.getCFriendId().equals("add")) {
                    holder.memberNameText.setText(R.string.action_add);
                    holder.memberNameText.setTextColor(context.getResources().getColor(R.color.font_gray));
                    // Loading through Picasso into the same ImageView cancels any earlier request
                    // for it, so a recycled cell does not later receive another row's avatar.
                    Picasso.with(context).load(R.drawable.group_add).into(holder.avatarImage);
                    holder.indicatorImage.setVisibility(View.GONE);
                    holder.alarmImage.setVisibility(View.GONE);
                    holder.groupHostImage.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (item.getCFriendId().equals("del")) {
                    holder.memberNameText.setText(R.string.action_group_del);
                    holder.memberNameText.setTextColor(context.getResources().getColor(R.color.font_gray));
                    Picasso.with(context).load(R.drawable.group_del).into(holder.avatarImage);
                    holder.indicatorImage.setVisibility(View.GONE);
                    holder.alarmImage.setVisibility(View.GONE);
                    holder.groupHostImage.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(item.getCAvatar())) {
                        // The URL is the image base plus the avatar path run through
                        // Utils.addLitSuffix with 50dp, converted to pixels, for both sides; the
                        // default avatar shows while loading and on failure.
                        Picasso.with(context).load(HomeClient.getImageUrl() +
                                Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 50), Utils.dp2px(context, 50)))
                                .placeholder(R.drawable.avatar_default)
                                .error(R.drawable.avatar_default)
                                .transform(new CircleTransformation())
                                .into(holder.avatarImage);
                    } else {
                        // With no avatar path the bundled default is shown, without the circle
                        // transform.
                        Picasso.with(context).load(R.drawable.avatar_default).into(holder.avatarImage);
                    }


                    // The current user's own cell shows the lb_me label instead of a name.
                    if (item.getCFriendId().equals(SafeCloudApp.getMyInfo().getId())) {
                        holder.memberNameText.setText(R.string.lb_me);
                    } else {
                        holder.memberNameText.setText(item.getCName());
                    }

                    // Only a registration type of exactly 5 hides the indicator; any other value
                    // shows it.
                    if (item.getIRegType() == 5) {
                        holder.indicatorImage.setVisibility(View.GONE);
                    } else {
                        holder.indicatorImage.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(item.getAlarmType())) {
                        holder.alarmImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.alarmImage.setVisibility(View.GONE);
                    }
                    
                    // This check runs after the name is set, so the host's gray text overrides the
                    // black above, and the host never gets a delete button, even in edit mode.
                    if (item.getCFriendId().equals(groupHostId) ) {
                        holder.groupHostImage.setVisibility(View.VISIBLE);
                        holder.memberNameText.setTextColor(context.getResources().getColor(R.color.font_gray));
                        
                        holder.deleteImage.setVisibility(View.GONE);
                    } else {
                        holder.groupHostImage.setVisibility(View.GONE);
                        holder.memberNameText.setTextColor(context.getResources().getColor(R.color.font_black));
                        
                        if (this.editable) {
	                        holder.deleteImage.setVisibility(View.VISIBLE);                       
	                        // A new listener replaces the old one on each bind and captures the
	                        // entry object, not the position, so it removes the entry this cell
	                        // was bound to even if rows have shifted since.
	                        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									 // List.remove(Object) uses equals, so the first entry equal
									 // to this one is removed.
									 items.remove(item);
									 if (items.size() == 3) { // three entries left: drop the third and leave edit mode
										  // For example, if four entries remain and one member is
										  // deleted, three are left, and the entry at index 2 is
										  // removed as well.
										  items.remove(2); 
										  // setEditable also calls notifyDataSetChanged, so every
										  // delete button is hidden on the next bind.
										  setEditable(false);
									 }
									 // Only the local list changes here; the grid is refreshed so
									 // the removed cell disappears.
									 notifyDataSetChanged();
								}
	                        });
                        } else {
	                        holder.deleteImage.setVisibility(View.GONE);
                        }
                    }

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
		return items != null? (FriendListItem)items.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs shift whenever entries are removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AvatarListViewHolder holder = null;

        if (view == null) {
            // Inflating with a null parent means the layout_* attributes of the XML root are not
            // applied to the cell.
            view = inflater.inflate(R.layout.item_grid_detail, null);
            holder = new AvatarListViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (AvatarListViewHolder) view.getTag();
        }

        bindViewHolder(holder, position);

        return view;
	}



	/**
	 * Holds the views of one cell; the fields are package-private so the injector class can assign
	 * them.
	 */
	public static class AvatarListViewHolder {
		final GridAddGroupAvatarAdapter adapter;
		
		ImageView avatarImage;
		
		TextView memberNameText;	
		
		ImageView indicatorImage;
		
		ImageView alarmImage;
		
		ImageView groupHostImage;
		
	    ImageView deleteImage;
	    
		public AvatarListViewHolder(GridAddGroupAvatarAdapter adapter, View view) {
			this.adapter = adapter;
			ButterKnife.inject(this, view);
		}
	}



    public boolean isEditable() {
        return editable;
    }

    /**
     * Rebinds every visible cell so delete buttons appear or vanish at once.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setGroupHostId(String groupHostId) {
        this.groupHostId = groupHostId;
        notifyDataSetChanged();
    }
}
