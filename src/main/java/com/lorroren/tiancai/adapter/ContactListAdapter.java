package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.ContactListItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Address-book contacts under letter headers. An item with no phone number is a header and shows
 * only its contactName (the letter) in alpha. A contact row shows the avatar, name and phone and
 * one of txt_state_1 to txt_state_5 for its state: 1 friend, 2 registered (tap sends message 2,
 * add friend), 3 unknown (tap sends message 3, invite by SMS), 4 invited, 5 waiting for
 * confirmation. Each message carries the row's index as "pos".
 */
public class ContactListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private Handler handler;
	private LayoutInflater inflater;

	public ContactListAdapter(Context context, List items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (ContactListItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contact_list, null);
			holder = new ContactListViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactListViewHolder) convertView.getTag();
		}
		bindHolder(holder, position);
		return convertView;
	}

	private void bindHolder(ContactListViewHolder holder, int position) {
		ContactListItem item = (ContactListItem) items.get(position);
		if (TextUtils.isEmpty(item.getCTel())) {
			holder.txtAlpha.setVisibility(View.VISIBLE);
			holder.contactItem.setVisibility(View.GONE);
			holder.txtAlpha.setText(item.getContactName());
			return;
		}
		holder.txtAlpha.setVisibility(View.GONE);
		holder.contactItem.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(item.getCAvatar())) {
			Picasso.with(context)
					.load(HomeClient.getImageUrl() + Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
					.placeholder(R.drawable.login_default)
					.error(R.drawable.login_default)
					.transform(new CircleTransformation())
					.into(holder.imgAvatar);
		} else {
			Picasso.with(context).load(R.drawable.login_default).into(holder.imgAvatar);
		}
		holder.txtName.setText(item.getContactName());
		holder.txtTel.setText(item.getCTel());

		// Only the view for the row's state is shown; a state outside 1 to 5 shows none.
		for (int i = 0; i < holder.txtStates.length; i++) {
			holder.txtStates[i].setVisibility(item.getState() == i + 1 ? View.VISIBLE : View.GONE);
		}
		holder.txtStates[ContactListItem.STATE_REGISTED - 1].setOnClickListener(new StateClickListener(2, position));
		holder.txtStates[ContactListItem.STATE_IDLE - 1].setOnClickListener(new StateClickListener(3, position));
	}

	/**
	 * Sends message what, with the row index as "pos", to the screen's handler.
	 */
	private class StateClickListener implements View.OnClickListener {
		final int what;
		final int position;

		StateClickListener(int what, int position) {
			this.what = what;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Message msg = handler.obtainMessage(what);
			Bundle data = new Bundle();
			data.putInt("pos", position);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	static class ContactListViewHolder {
		TextView txtAlpha;
		View contactItem;
		ImageView imgAvatar;
		TextView txtName;
		TextView txtTel;
		TextView[] txtStates;

		ContactListViewHolder(View view) {
			txtAlpha = (TextView) view.findViewById(R.id.alpha);
			contactItem = view.findViewById(R.id.rl_friend_item);
			imgAvatar = (ImageView) view.findViewById(R.id.img_contact_avatar);
			txtName = (TextView) view.findViewById(R.id.txt_contact_name);
			txtTel = (TextView) view.findViewById(R.id.txt_contact_state);
			txtStates = new TextView[] { (TextView) view.findViewById(R.id.txt_state_1),
					(TextView) view.findViewById(R.id.txt_state_2), (TextView) view.findViewById(R.id.txt_state_3),
					(TextView) view.findViewById(R.id.txt_state_4), (TextView) view.findViewById(R.id.txt_state_5) };
		}
	}
}
