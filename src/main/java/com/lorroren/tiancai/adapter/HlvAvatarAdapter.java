/*
 * Supplies a strip of member avatars from GroupMemberListItem entries, each using the item_gallery
 * layout. Position 0 is the check-all tile, and an entry with an empty guardian id becomes the add
 * tile. Any other entry is a member with a name label, an online or offline badge and avatar, a
 * device indicator and an alarm mark. getView reuses the tag-held holder, and bindView rewrites
 * these views on each call. setGroupType copies a group's type and guardian id into the adapter.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.model.GroupMemberListItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HlvAvatarAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private List items;
    private int groupType;
    private String guardianId = "";


    public HlvAvatarAdapter(Context c, List i)
    {
        context = c;
        items = i;
        if(inflater == null)
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    private void bindView(HlvAvatarAdapter$AvatarListViewHolder holder, int pos)
    {
        if(items == null || items.size() <= 0)
            return;
        // The entry is read and cast even for position 0, where its fields are not used, so the
        // list still needs an element there.
        GroupMemberListItem item = (GroupMemberListItem)items.get(pos);
        // The check-all tile keeps its label INVISIBLE rather than GONE, so the label still takes
        // up space. It loads ic_member_all at 40dp by 40dp and hides the indicator, alarm and host
        // views.
        if(pos==0){
        	holder.txtMemberName.setText(R.string.check_all);
        	holder.txtMemberName.setVisibility(View.INVISIBLE);
        	Picasso.with(context).load(R.drawable.ic_member_all).resize(Utils.dp2px(context, 40), Utils.dp2px(context, 40)).into(holder.imgAvatar);
        	holder.imgIndicator.setVisibility(View.GONE);
        	holder.imgAlarm.setVisibility(View.GONE);
        	holder.imgGroupHost.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(item.getCGuardianId())){
        	holder.txtMemberName.setText(R.string.add);
        	holder.txtMemberName.setVisibility(View.INVISIBLE);
        	Picasso.with(context).load(R.drawable.ic_member_add).resize(Utils.dp2px(context, 40), Utils.dp2px(context, 40)).into(holder.imgAvatar);
        	holder.imgIndicator.setVisibility(View.GONE);
        	holder.imgAlarm.setVisibility(View.GONE);
        	holder.imgGroupHost.setVisibility(View.GONE);
        }else{
        	holder.txtMemberName.setVisibility(View.VISIBLE);
        	// For the current user, the online look depends on getIShowFlag() being 1 on the app's
        	// own info; for anyone else it depends on the item's isOnLine(). Both paths share the
        	// same two styles.
        	if(item.getCGuardianId().equals(SafeCloudApp.getMyInfo().getId())){
        		//如果是我
        		if(SafeCloudApp.getMyInfo().getIShowFlag() == 1){
        			// Online style: the host badge shows ic_group_host_online and the name gets
        			// the online background and colour. The avatar URL is the image base plus a
        			// 50dp by 50dp suffix from Utils.addLitSuffix, cropped to a circle, with the
        			// default avatar as placeholder and error image.
        			holder.imgGroupHost.setVisibility(View.VISIBLE);
        			holder.imgGroupHost.setImageResource(R.drawable.ic_group_host_online);
        			holder.txtMemberName.setBackgroundResource(R.drawable.bg_member_name_online);
        			holder.txtMemberName.setTextColor(context.getResources().getColor(R.color.member_name_online));
        			if(item.getCAvatar()!=null){
    					Picasso.with(context).load(HomeClient.getImageUrl()
    									+Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 50), Utils.dp2px(context, 50)))
    									.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
    									.transform(new CircleTransformation()).into(holder.imgAvatar);
    				}else{
    					// With a null avatar path the default avatar is loaded, which also
    					// replaces any picture a reused view held.
    					Picasso.with(context).load(R.drawable.default_avatar).into(holder.imgAvatar);
    				}
        		}else{
        			// Offline style mirrors the online one with the offline badge, background and
        			// colour, and builds the URL with Utils.addLitGraySuffix instead.
        			holder.imgGroupHost.setVisibility(View.VISIBLE);
        			holder.imgGroupHost.setImageResource(R.drawable.ic_group_host_offline);
        			holder.txtMemberName.setBackgroundResource(R.drawable.bg_member_name_offline);
        			holder.txtMemberName.setTextColor(context.getResources().getColor(R.color.member_name_offline));
        			if(item.getCAvatar()!=null){
    					Picasso.with(context).load(HomeClient.getImageUrl()
    									+Utils.addLitGraySuffix(item.getCAvatar(), Utils.dp2px(context, 50), Utils.dp2px(context, 50)))
    									.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
    									.transform(new CircleTransformation()).into(holder.imgAvatar);
    				}else{
    					Picasso.with(context).load(R.drawable.default_avatar).into(holder.imgAvatar);
    				}
        		}
        	}else{
        		// Example: another member with isOnLine() true gets the online badge and an
        		// addLitSuffix URL; false gives the offline badge and an addLitGraySuffix URL.
        		if(item.isOnLine()){
        			holder.imgGroupHost.setVisibility(View.VISIBLE);
        			holder.imgGroupHost.setImageResource(R.drawable.ic_group_host_online);
        			holder.txtMemberName.setBackgroundResource(R.drawable.bg_member_name_online);
        			holder.txtMemberName.setTextColor(context.getResources().getColor(R.color.member_name_online));
        			if(item.getCAvatar()!=null){
    					Picasso.with(context).load(HomeClient.getImageUrl()
    									+Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 50), Utils.dp2px(context, 50)))
    									.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
    									.transform(new CircleTransformation()).into(holder.imgAvatar);
    				}else{
    					Picasso.with(context).load(R.drawable.default_avatar).into(holder.imgAvatar);
    				}
        		}else{
        			holder.imgGroupHost.setVisibility(View.VISIBLE);
        			holder.imgGroupHost.setImageResource(R.drawable.ic_group_host_offline);
        			holder.txtMemberName.setBackgroundResource(R.drawable.bg_member_name_offline);
        			holder.txtMemberName.setTextColor(context.getResources().getColor(R.color.member_name_offline));
        			if(item.getCAvatar()!=null){
    					Picasso.with(context).load(HomeClient.getImageUrl()
    									+Utils.addLitGraySuffix(item.getCAvatar(), Utils.dp2px(context, 50), Utils.dp2px(context, 50)))
    									.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
    									.transform(new CircleTransformation()).into(holder.imgAvatar);
    				}else{
    					Picasso.with(context).load(R.drawable.default_avatar).into(holder.imgAvatar);
    				}
        		}
        		
        	}
        		
        	// The nickname is set after the style branches, so it applies to every member row
        	// whatever its state.
        	holder.txtMemberName.setText(item.getCNickname());
        	// Indicator and alarm are set in both directions so a reused view does not carry the
        	// last member's marks; the alarm shows when getAlarmType() is non-empty.
        	if(item.getIRegType() == 5){
				holder.imgIndicator.setVisibility(View.GONE);
			}else{
				holder.imgIndicator.setVisibility(View.VISIBLE);
			}
        	if(TextUtils.isEmpty(item.getAlarmType())){
        		holder.imgAlarm.setVisibility(View.GONE);
        	}else{
        		holder.imgAlarm.setVisibility(View.VISIBLE);
        	}
        }
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items != null ? (GroupMemberListItem) items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HlvAvatarAdapter$AvatarListViewHolder holder;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_gallery, null);
            holder = new HlvAvatarAdapter$AvatarListViewHolder(this, convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (HlvAvatarAdapter$AvatarListViewHolder)convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }


	/**
	 * Stores the group's type and guardian id; no notify call follows, so this call does not
	 * redraw the visible rows.
	 */
	public void setGroupType(GroupListItem group) {
		groupType = group.getIType();
		guardianId = group.getCGuardianId();
	}

}
