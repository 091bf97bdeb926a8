/*
 * Shows group members as item_friend_list rows. An entry with an empty id is a header row, and any
 * other entry is a member row with avatar, name, tag text and badges. getItemViewType sorts
 * entries into header, other member and current user, so the list only recycles a row into one of
 * the same kind. setGroupHostId picks the member that gets the host badge and refreshes the list.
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
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private LayoutInflater inflater;
	private String groupHostId="";

	public GroupMemberListAdapter(Context c, List i) {
		context = c;
		items = i;
		if (inflater == null)
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void bindView(GroupMemberListAdapter$ContactListViewHolder holder, int pos) {
		if (items != null && items.size() > 0) {
			CacheUserInfo info = (CacheUserInfo) items.get(pos);
			// An empty id marks a header: only txtAlpha shows, with the entry's group nickname as
			// its text, and the member block and host badge are hidden.
			if(TextUtils.isEmpty(info.getId())){
				holder.txtAlpha.setVisibility(View.VISIBLE);
				holder.rlFriendItem.setVisibility(View.GONE);
				holder.txtAlpha.setText(info.getGroupNickname());
				holder.imgGroupHost.setVisibility(View.GONE);
				holder.txtName.setTextColor(context.getResources().getColor(
						R.color.text_selected));
			}else{
				holder.txtAlpha.setVisibility(View.GONE);
				holder.rlFriendItem.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(info.getCAvatar())) {
					// The URL is HomeClient's image base plus the avatar path with a 40dp by 40dp
					// suffix from Utils.addLitSuffix. The default avatar shows while loading and
					// on error, and the picture is cropped to a circle.
					Picasso.with(context)
							.load(HomeClient.getImageUrl()
									+ Utils.addLitSuffix(
											info.getCAvatar(),
											Utils.dp2px(context, 40),
											Utils.dp2px(context, 40)))
							.placeholder(R.drawable.default_avatar)
							.error(R.drawable.default_avatar)
							.transform(new CircleTransformation())
							.into(holder.imgAvatar);
	
				} else {
					// Loading the default avatar also replaces a picture left by the previous
					// member of a reused row.
					Picasso.with(context).load(R.drawable.default_avatar).into(holder.imgAvatar);
				}
				if(info.getIRegType() == 5){
					holder.imgDeviceIndicator.setVisibility(View.GONE);
				}else{
					holder.imgDeviceIndicator.setVisibility(View.VISIBLE);
				}
				// The tag takes the first match: my_device when Utils.isDeviceEditable accepts the
				// id, else myself for the current user's id, else empty text, so a reused row
				// loses its old tag.
				if(Utils.isDeviceEditable(info.getId())){
					holder.txtMine.setText(context.getString(R.string.my_device));
				}else{
					if(info.getId().equals(SafeCloudApp.getMyInfo().getId())){
						holder.txtMine.setText(R.string.myself);
					}else{
						holder.txtMine.setText("");
					}
				}
				holder.txtName.setText(TextUtils.isEmpty(info.getGroupNickname())?info.getCName():info.getGroupNickname());
				if(!TextUtils.isEmpty(info.getAlarmType())){
					holder.imgDeviceAlarm.setVisibility(View.VISIBLE);
				}else{
					holder.imgDeviceAlarm.setVisibility(View.GONE);
				}
				// Only the member whose id equals groupHostId gets the host badge and highlight
				// colour; the else branch restores the normal colour a reused row may still carry.
				if(info.getId().equals(groupHostId)){
					holder.imgGroupHost.setVisibility(View.VISIBLE);
					holder.txtName.setTextColor(context.getResources().getColor(R.color.text_highlight));
				}else{
					holder.imgGroupHost.setVisibility(View.GONE);
					holder.txtName.setTextColor(context.getResources().getColor(R.color.text_selected));
					
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (CacheUserInfo) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: an empty id gives 0, the current user's id gives 2, and any other id gives 1,
		// which fits the count of 3 above.
		return TextUtils.isEmpty(((CacheUserInfo)items.get(position)).getId()) 
				? 0 : ((CacheUserInfo)items.get(position)).getId().equals(SafeCloudApp.getMyInfo().getId()) ? 2 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberListAdapter$ContactListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friend_list, null);
			holder = new GroupMemberListAdapter$ContactListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupMemberListAdapter$ContactListViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;

	}

	/**
	 * notifyDataSetInvalidated tells the attached list its rows are no longer valid, so they are
	 * rebuilt with the new host marking.
	 */
	public void setGroupHostId(String groupHost) {
		groupHostId = groupHost;
		notifyDataSetInvalidated();
	}

}
