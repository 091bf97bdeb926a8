package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kongnannan.circularavatar.JoinBitmaps;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.lorroren.tiancai.MainActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.CacheGroupMemberListItem;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.HuanXinGroupAccount;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.chatuidemo.video.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 聊天记录adapter
 *
 */
public class ChatAllHistoryAvatarAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	List<EMConversation> conversations;

	List<EMConversation> allConversations;
	private ConversationFilter filter;
	boolean isFiltering;

	private boolean editMode;
	private String selectedItem;


	/**
	 * Stores the caller's list itself, which ArrayAdapter also shows. allConversations is a
	 * separate copy of the full list, used to restore everything when the filter prefix is empty.
	 */
	public ChatAllHistoryAvatarAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		this.conversations = objects;
		allConversations = new ArrayList<EMConversation>();
		allConversations.addAll(conversations);
		inflater = LayoutInflater.from(context);
	}

    public boolean getEditMode(){
        return editMode;
    }

	@Override
	public Filter getFilter() {
		// The filter is created once and keeps the same list object as the adapter, so it filters
		// whatever that list holds at the time.
		if (filter == null) {
			filter = new ConversationFilter(conversations);
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chat_history_avatar, parent, false);
		}

		// The holder is read from the tag on every call, so a reused view without a tag still gets
		// one built.
		holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.unreadCount = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.img_del);
			convertView.setTag(holder);
		}	


        // 获取与此用户/群组的会话
		EMConversation conversation = getItem(position);
		// 获取用户username或者群组groupid
		String username = conversation.getUserName();

		// A username that equals the id of a joined group is treated as a group conversation. This
		// scans every group for every row shown.
		boolean isGroupId = false;
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()){
			if (group.getGroupId().equals(username)){
				isGroupId = true;
				break;
			}
		}

		if (isGroupId){
			// The tag records which group this ImageView shows now. GroupAvatarTask writes only
			// while the tag still matches, so a reused row never gets a slower task's avatar.
			holder.avatar.setTag(username);
			new GroupAvatarTask(holder.avatar, username).execute();
		} else {
			UserUtils.setUserAvatar(getContext(), username, holder.avatar);
			if (username.equals("item_groups")){

			} else if (username.equals("item_new_friends")) {

			}
		}

        // In edit mode the checkbox takes the unread count's place. INVISIBLE rather than GONE
        // keeps the row layout the same in both modes.
        if (editMode){
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.unreadCount.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
            if (conversation.getUnreadMsgCount() > 0) {
                // 显示与此用户的消息未读数
                holder.unreadCount.setText(String.valueOf(conversation.getUnreadMsgCount()));
                holder.unreadCount.setVisibility(View.VISIBLE);
            } else {
                holder.unreadCount.setVisibility(View.INVISIBLE);
            }
        }

		// Only the row whose username equals selectedItem is highlighted. A null selectedItem
		// highlights no row.
		if (selectedItem != null && selectedItem.equals(username)){
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.conversation_selected_bg));
		} else {
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.conversation_normal_bg));
		}
		return convertView;
	}

	/**
	 * The full-list copy is refreshed unless this call comes from publishResults, so filtered
	 * results never replace it. isFiltering is cleared on every call, so the flag covers one call
	 * only.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(!isFiltering) {
			allConversations.clear();
			allConversations.addAll(conversations);
		}
		isFiltering = false;
	}

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        notifyDataSetChanged();
    }

	public void setSelectedItem(String item){
		this.selectedItem = item;
		notifyDataSetChanged();
	}

    private static class ViewHolder {
        /** 和谁的聊天记录 */
        ImageView avatar;
        /** 消息未读数 */
        TextView unreadCount;
        ImageView checkBox;
    }


	/**
	 * Matches conversations by prefix, either on the whole name or on any space-separated word of
	 * it.
	 */
	class ConversationFilter extends Filter {
		List<EMConversation> conversations = null;

		public ConversationFilter(List<EMConversation> conversations) {
			this.conversations = conversations;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if(conversations == null) {
				conversations = new ArrayList<EMConversation>();
			}

			// An empty or null prefix returns the full-list copy rather than the current, possibly
			// filtered, list.
			if (prefix == null || prefix.length() == 0) {
				results.values = allConversations;
				results.count = allConversations.size();
			} else {
				String prefixString = prefix.toString();

				final int count = conversations.size();
				final ArrayList<EMConversation> newConvList = new ArrayList<EMConversation>();
				for (int i = 0; i < count; i++) {
					final EMConversation user = conversations.get(i);
					String username = user.getUserName();
                    // Group conversations are matched by group name, not by group id.
                    EMGroup group = EMGroupManager.getInstance().getGroup(username);
                    if(group != null) {
                        username = group.getGroupName();
                    }

					// First match against the whole ,non-splitted value
					if (username.startsWith(prefixString)) {
						newConvList.add(user);
					} else {
						final String[] words = username.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case the name starts with
						// space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newConvList.add(user);
								break;
							}
						}
					}
				}
				results.values = newConvList;
				results.count = newConvList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The contents are replaced in place so the adapter and the filter keep sharing one
			// list object. With zero results the view is invalidated, and the full-list copy is
			// left alone.
			ChatAllHistoryAvatarAdapter.this.conversations.clear();
			ChatAllHistoryAvatarAdapter.this.conversations.addAll((List<EMConversation>) results.values);
			if(results.count>0) {
				isFiltering = true;
				notifyDataSetChanged();
			}else notifyDataSetInvalidated();
		}
	}

	/**
	 * 获取群组头像
	 *
	 */
	class GroupAvatarTask extends AsyncTask<String, Void, Bitmap> {
		ImageView avatarView;
		String groupId;
		List<String> avatarUrls;
		String accountId;

		public GroupAvatarTask(ImageView v, String id){
			this.avatarView = v;
			this.groupId = id;
			this.accountId = null;

			for (HuanXinGroupAccount groupAccount : MainActivity.getHxGroupList()){
				if (groupAccount.getEasemobGroupId().equals(groupId)) {
					accountId = groupAccount.getId();
					break;
				}
			}
		}

		protected Bitmap loadAvatar(String... params){
			//先获取图片，
			List<Bitmap> avatars = new ArrayList<Bitmap>();

			Bitmap bitmap;
			// With no URLs the result is the single default drawable, not a mosaic.
			if (avatarUrls.size() == 0){
				bitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.default_avatar)).getBitmap();
			} else {
				for (String avatar : avatarUrls) {        /// 根据其网址下载图片
					// The future serves as both listener and error listener. get() blocks this
					// background thread until Volley delivers, so images load one after another,
					// each decoded to 45dp square.
					RequestFuture<Bitmap> future = RequestFuture.newFuture();
					ImageRequest imageRequest = new ImageRequest(HomeClient.getImageUrl() + avatar, future,
							Utils.dp2px(getContext(), 45), Utils.dp2px(getContext(), 45),
							Bitmap.Config.ARGB_4444, future);
					RequestManager.getRequestQueue().add(imageRequest);

					Bitmap response;
					try {
						response = future.get();
						avatars.add(response);
					} catch (InterruptedException e) {
						avatars.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.default_avatar)).getBitmap());
					} catch (ExecutionException e) {
						avatars.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.default_avatar)).getBitmap());
					}
				}


				// The final mosaic uses the view's current size, while the placeholder uses a
				// fixed 45dp.
				bitmap = JoinBitmaps.createBitmap(avatarView.getWidth(), avatarView.getHeight(), avatars);
			}

			return bitmap;
		}

		/**
		 * Writes the bitmap only if the view's tag still names this task's group.
		 */
		protected void showAvatar(Bitmap bitmap){
			super.onPostExecute(bitmap);
			if (avatarView.getTag().equals(groupId)) {
				avatarView.setImageBitmap(bitmap);
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadAvatar(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showAvatar(bitmap);
		}

		@Override
		protected void onPreExecute() {
			//在下载完成前先显示由默认头像拼成的占位图。
			System.out.println("pretExecute------");
			String groupAccountId = null;
			for (HuanXinGroupAccount account : MainActivity.getHxGroupList()){
				if (account.getEasemobGroupId().equals(this.groupId)) {
					groupAccountId = account.getId();
					break;
				}
			}

			// avatarUrls must be assigned here, because loadAvatar reads it on the background
			// thread.
			avatarUrls = new ArrayList<String>();

			if (groupAccountId != null) {
				// Up to 5 members with cached user info supply URLs. Members without cached info
				// are skipped and not counted. For example, with 8 members where the 2nd is
				// uncached, members 1, 3, 4, 5 and 6 are used.
				int count = 0;
				List<CacheGroupMemberListItem> items = FileCache.getCacheGroupMemberList(groupAccountId);
				for (CacheGroupMemberListItem item : items) {
					if (count >= 5) {
						break;
					}

					CacheUserInfo user = FileCache.getCacheUserInfo(item.getId());
					if (user != null) {
						avatarUrls.add(user.getCAvatar());
						count++;
					}
				}

				if (avatarUrls.size() == 0){
					if (avatarView.getTag().equals(groupId)) {
						avatarView.setImageResource(R.drawable.default_avatar);
					}
				} else {
					// One default bitmap per URL, so the placeholder has the same tile layout as
					// the final mosaic.
					List<Bitmap> bitmaps = new ArrayList<Bitmap>();
					for (String url : avatarUrls){
						bitmaps.add(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.default_avatar)).getBitmap());
					}

					if (avatarView.getTag().equals(groupId)) {
						avatarView.setImageBitmap(JoinBitmaps.createBitmap(Utils.dp2px(getContext(), 45), Utils.dp2px(getContext(), 45), bitmaps));
					}
				}
			} else {
				// A group with no matching account shows the default avatar. avatarUrls stays
				// empty, so the background step also returns the default.
				if (avatarView.getTag().equals(groupId)) {
					avatarView.setImageResource(R.drawable.default_avatar);
				}

			}

			super.onPreExecute();
		}
	}
}
