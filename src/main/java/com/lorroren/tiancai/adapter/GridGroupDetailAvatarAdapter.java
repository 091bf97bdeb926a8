/*
 * Feeds the group-detail member grid from CacheUserInfo entries; entries with the IDs "add" and
 * "del" draw as action buttons, and members are named by group nickname when one is set. getView
 * recycles cells through a holder kept in the view tag, and bindViewHolder fills each cell from
 * the entry at its position, using groupHostId for the host badge and editable for delete buttons.
 * A tap on a delete button removes the member from the local list and refreshes the grid at once,
 * then sends a delete request for groupId through the owning TopBannerActivity. The server's reply
 * either updates the app cache or, through restoreMember, puts the member back at its old index.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.ButterKnife;

public class GridGroupDetailAvatarAdapter extends BaseAdapter {

    /**
     * Used only to send the delete-member request from the delete button.
     */
    TopBannerActivity activity;
    /**
     * Sent as the groupId request parameter and used as the cache key once a deletion is
     * confirmed.
     */
    String groupId;
	   private LayoutInflater inflater;
       Context context;
	   /**
	    * Kept by reference from the constructor, so deletions and restores change the caller's
	    * list as well; it must hold CacheUserInfo objects.
	    */
	   List items;
	   
	   /**
	    * Compared with each member's ID to choose the host cell; changed only through
	    * setGroupHostId, which refreshes the grid.
	    */
	   private String groupHostId = "";
	   /**
	    * When true, every member cell except the host's shows a delete button; starts false.
	    */
	   private boolean editable = false;

	   public GridGroupDetailAvatarAdapter(TopBannerActivity activity, String groupId, Context context, List items) {
	        this.context = context;
	        this.activity = activity;
            this.groupId = groupId;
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
	        	
	        	// The cast needs each entry to be a CacheUserInfo, and getId must be non-null
	        	// because equals is called on it.
	        	final CacheUserInfo item = (CacheUserInfo) items.get(position);
                holder.memberNameText.setTextColor(context.getResources().getColor(R.color.font_black));

                // "add" and "del" are placeholder entries for the add and delete buttons
                if (item.getId().equals("add")) {
                    holder.memberNameText.setText(R.string.action_add);
                    holder.memberNameText.setTextColor(context.getResources().getColor(R.color.font_gray));
                    // Loading through Picasso into the same ImageView cancels any earlier request
                    // for it, so a recycled cell does not later receive another row's avatar.
                    Picasso.with(context).load(R.drawable.group_add).into(holder.avatarImage);
                    holder.indicatorImage.setVisibility(View.GONE);
                    holder.alarmImage.setVisibility(View.GONE);
                    holder.groupHostImage.setVisibility(View.GONE);
                    holder.deleteImage.setVisibility(View.GONE);
                } else if (item.getId().equals("del")) {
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
                        Picasso.with(context).load(R.drawable.avatar_default).into(holder.avatarImage);
                    }


                    if (item.getId().equals(SafeCloudApp.getMyInfo().getId())) {
                        holder.memberNameText.setText(R.string.lb_me);
                    } else {
                        // A non-empty group nickname wins; with an empty or null nickname the
                        // account name from getCName is shown.
                        holder.memberNameText.setText(TextUtils.isEmpty(item.getGroupNickname()) ? item.getCName() : item.getGroupNickname());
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
                    // black above, and the host never gets a delete button.
                    if (item.getId().equals(groupHostId) ) {
                        holder.groupHostImage.setVisibility(View.VISIBLE);
                        holder.memberNameText.setTextColor(context.getResources().getColor(R.color.font_gray));
                        
                        holder.deleteImage.setVisibility(View.GONE);
                    } else {
                        holder.groupHostImage.setVisibility(View.GONE);
                        holder.memberNameText.setTextColor(context.getResources().getColor(R.color.font_black));
                        
                        if (this.editable) {
	                        holder.deleteImage.setVisibility(View.VISIBLE);                       
	                        // A new listener replaces the old one on each bind and captures the
	                        // entry object, not the position, so it acts on the member this cell
	                        // was bound to.
	                        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									 // The index is read before removal so a failed deletion can
									 // put the member back where it was; if the entry is already
									 // gone, indexOf gives -1, which restoreMember clamps to 0.
									 final int index = items.indexOf(item);
									 items.remove(item);
									 if (items.size() == 3) { // three entries left: drop the third and leave edit mode
										  // For example, if four entries remain and one member is
										  // deleted, three are left, and the entry at index 2 is
										  // removed as well.
										  items.remove(2); 
										  setEditable(false);
									 }

                                     // Asks the server to remove this member from groupId; the
                                     // listeners below decide whether the local removal stands.
                                     activity.executeRequest("friendgroup/deleteMember.action",
                                             new ApiParams().with("groupId", groupId).with("id", item.getId()),
                                             0,
                                             new Response.Listener<APIResult>() {
                                                 @Override
                                                 public void onResponse(APIResult response) {
                                                     // A null response leaves the local removal in place
                                                     // and changes nothing else.
                                                     if (response != null) {
                                                         // States 0 and 2 both count as done: show the
                                                         // server's message, drop the member from the cached
                                                         // group list, then invalidate the grid. State 1 puts
                                                         // the member back in the grid; any other state changes nothing.
                                                         if(response.state == 0 || response.state == 2) {
                                                             SafeCloudApp.toast(response.message);
                                                             // 更新缓存
                                                             SafeCloudApp.getmCache().deleteGroupMemberListItem(groupId, item.getId());

                                                             // The grid was already refreshed when the button was
                                                             // tapped; this signals it again after the cache has
                                                             // changed.
                                                             notifyDataSetInvalidated();
                                                         } else if (response.state == 1) {
                                                             restoreMember(index, item);
                                                         }
                                                     }
                                                 }
                                             },
                                             new Response.ErrorListener() {
                                                 @Override
                                                 public void onErrorResponse(VolleyError error) {
                                                     // Errors are logged and shown, and the member is put
                                                     // back in the local list.
                                                     L.handleException(error);
                                                     SafeCloudApp.toast(R.string.network_error);
                                                     restoreMember(index, item);
                                                 }
                                             });
									 // Runs right after the request is issued, so the member
									 // leaves the grid without waiting for the reply.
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
		return items != null? (CacheUserInfo)items.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs shift whenever entries are removed or restored.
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
		final GridGroupDetailAvatarAdapter adapter;
		
		ImageView avatarImage;
		
		TextView memberNameText;	
		
		ImageView indicatorImage;
		
		ImageView alarmImage;
		
		ImageView groupHostImage;
		
	    ImageView deleteImage;
	    
		public AvatarListViewHolder(GridGroupDetailAvatarAdapter adapter, View view) {
			this.adapter = adapter;
			ButterKnife.inject(this, view);
		}
	}



    public boolean isEditable() {
        return editable;
    }

    /**
     * Inserts the item at index clamped to the range 0 to size, so -1 becomes 0 and an index past
     * the end appends; for example, index 4 with 3 entries inserts at 3. The contains check skips
     * the insert when the item is already present, so it is never added twice; the grid is
     * refreshed either way.
     */
    private void restoreMember(int index, CacheUserInfo item) {
        if (!items.contains(item)) {
            items.add(Math.min(Math.max(index, 0), items.size()), item);
        }
        notifyDataSetChanged();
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
