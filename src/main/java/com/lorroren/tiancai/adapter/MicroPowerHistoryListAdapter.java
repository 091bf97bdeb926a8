/*
 * Shows a list of MicroHelpItem entries as rows with an avatar, a content line and a time. getView
 * inflates a row only when no reusable view is given and stores the row's holder as its tag; later
 * calls take the holder from the tag. bindView then overwrites every field, because a reused row
 * still shows its previous item. A null list counts as empty, and every row reports the same view
 * type, which is set from outside through setItemViewType.
 */
package com.lorroren.tiancai.adapter;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.MicroHelpItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MicroPowerHistoryListAdapter extends BaseAdapter {

	private Context context;

	private List items;

	private LayoutInflater inflater;

	private int viewType;

	public MicroPowerHistoryListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		}
	}

	private void bindView(MicroPowerHistoryListAdapter$FenceListViewHolder holder, int position) {

		if (items != null && items.size() > 0) {
			MicroHelpItem item = (MicroHelpItem) items.get(position);

			// With an avatar key, the key is given a 40dp-square suffix by Utils.addLitSuffix and
			// appended to the image base URL. The result passes through CircleTransformation, and
			// the default avatar shows while loading and on error.
			if (!TextUtils.isEmpty(item.getCAvatar())) {
				Picasso.with(context)
						.load(HomeClient.getImageUrl()
								+ Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
						.placeholder(R.drawable.default_avatar)
						.error(R.drawable.default_avatar)
						.transform(new CircleTransformation())
						.into(holder.imgAvatar);
			} else {
				// Loading the default picture here also replaces any avatar left over from the
				// row's previous item.
				Picasso.with(context).load(R.drawable.default_avatar)
						.into(holder.imgAvatar);
			}

			// Only content type 1 shows the stored text; every other type shows the fixed voice
			// label instead.
			if (item.getIHelpContentType() == 1) {
				holder.txtContent.setText(item.getCHelpContent());
			} else {
				holder.txtContent.setText(context.getString(R.string.micropower_history_voice));
			}

			// The pattern gives a 24-hour time to the minute after a year-month-day date.
			holder.txtDate.setText(Utils.getStringDate("yyyy-MM-dd HH:mm",
					item.getHelpTime()));

		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (MicroHelpItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MicroPowerHistoryListAdapter$FenceListViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mp_history_item, null);

			holder = new MicroPowerHistoryListAdapter$FenceListViewHolder(this, convertView);
			convertView.setTag(holder);

		} else {
			holder = (MicroPowerHistoryListAdapter$FenceListViewHolder) convertView.getTag();
		}

		bindView(holder, position);

		return convertView;
	}

	public void setItemViewType(int type) {
		viewType = type;
	}
}
