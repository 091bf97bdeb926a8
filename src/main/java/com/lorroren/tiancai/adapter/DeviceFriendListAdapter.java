/*
 * Supplies the rows of a friend list. getView inflates item_device_friend_list for a new row, and
 * the ContactListViewHolder constructor has ButterKnife fill the holder's avatar and name fields.
 * The holder is kept in the row's tag and reused when the row is recycled. bindView shows a
 * circular remote avatar or the default image, and shows the nickname, falling back to the name
 * when the nickname is empty.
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

import butterknife.ButterKnife;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DeviceFriendListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's raw list is cast to FriendListItem on each read; a null list gives zero rows.
	 */
	private List friends;

	public DeviceFriendListAdapter(Context context, List<FriendListItem> friends) {
		this.context = context;
		this.friends = friends;
		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	private void bindView(ContactListViewHolder holder, int position) {
		if (friends != null) {
			if (friends.size() > 0) {
				FriendListItem friend = (FriendListItem) friends.get(position);
				if (!TextUtils.isEmpty(friend.getCAvatar())) {
					// The avatar URL asks Utils.addLitSuffix for a 40dp square, appended to the
					// HomeClient image base. default_avatar serves as both placeholder and error
					// image, and the result is cropped to a circle.
					Picasso.with(context)
							.load(HomeClient.getImageUrl() + Utils.addLitSuffix(friend.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
							.placeholder(R.drawable.default_avatar)
							.error(R.drawable.default_avatar)
							.transform(new CircleTransformation())
							.into(holder.avatar);
				} else {
					// Loading the default through Picasso replaces any request still pending on a
					// recycled ImageView.
					Picasso.with(context)
							.load(R.drawable.default_avatar).into(holder.avatar);
				}

				// TextUtils.isEmpty counts both null and "" as empty, so either one falls back to
				// getCName.
				if (TextUtils.isEmpty(friend.getCNickname())) {
					holder.name.setText(friend.getCName());
				} else {
					holder.name.setText(friend.getCNickname());
				}
			}
		}
	}

	@Override
	public int getCount() {
		return friends != null ? friends.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return friends != null ? (FriendListItem) friends.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactListViewHolder holder;

		// Only a new row is inflated and given a holder; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_device_friend_list,
					null);
			holder = new ContactListViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactListViewHolder) convertView.getTag();
		}

		bindView(holder, position);

		return convertView;
	}

	/**
	 * A non-static inner class, so each holder keeps a reference to its adapter. Its fields are
	 * package-private so that the injector class in this package can assign them.
	 */
	public class ContactListViewHolder {
		ImageView avatar;
		TextView name;

		// views are bound by DeviceFriendListAdapter$ContactListViewHolder$$ViewInjector
		public ContactListViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
