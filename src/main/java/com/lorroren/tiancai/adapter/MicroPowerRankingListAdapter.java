/*
 * Shows a list of TopListOfHelp entries as ranking rows with a position, an avatar, a name and a
 * help count. getView inflates a row only when no reusable view is given, keeps the holder in the
 * view's tag, and always calls bindView. A null list counts as empty, and every row reports the
 * same view type, which is set through setItemViewType.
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
import com.lorroren.tiancai.model.TopListOfHelp;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MicroPowerRankingListAdapter extends BaseAdapter {

	private Context context;

	private List items;

	private LayoutInflater inflater;

	private int viewType;

	public MicroPowerRankingListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		}
	}

	private void bindView(MicroPowerRankingListAdapter$MPRankingListViewHolder holder, int position) {

		if (items != null && items.size() > 0) {
			TopListOfHelp item = (TopListOfHelp) items.get(position);
			// The rank is shown behind a hash sign, so a top value of 3 reads "#3".
			holder.txtRanking.setText("#" + item.getTop());
			// With an avatar key, the key is given a 40dp-square suffix and appended to the image
			// base URL, then passed through CircleTransformation. An empty key loads the default
			// picture, which also replaces the avatar of the row's previous item.
			if (!TextUtils.isEmpty(item.getCAvatar())) {
				Picasso.with(context)
						.load(HomeClient.getImageUrl()
								+ Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
						.placeholder(R.drawable.default_avatar)
						.error(R.drawable.default_avatar)
						.transform(new CircleTransformation())
						.into(holder.imgAvatar);
			} else {
				Picasso.with(context).load(R.drawable.default_avatar)
						.into(holder.imgAvatar);
			}
			// A flag of exactly "1" marks the user's own row: rank and count turn orange, the name
			// becomes the "me" string, and the contribution label is shown. Any other flag gives
			// black text, the entry's name and a hidden label. Both branches set every one of
			// these properties, because a reused row keeps the values of its last item.
			if (item.getIsMeFlag().equals("1")) {
				holder.txtRanking.setTextColor(context.getResources().getColor(
						R.color.text_orange));
				holder.txtMyContributeTimes.setTextColor(context.getResources()
						.getColor(R.color.text_orange));
				holder.txtName.setText(context.getString(R.string.me));
				holder.txtMyContribute.setVisibility(View.VISIBLE);
				holder.txtMyContributeTimes.setText(item.getHelpTimes());
			} else {
				holder.txtRanking.setTextColor(context.getResources().getColor(
						R.color.text_black));
				holder.txtMyContributeTimes.setTextColor(context.getResources()
						.getColor(R.color.text_black));
				holder.txtName.setText(item.getCName());
				holder.txtMyContribute.setVisibility(View.GONE);
				holder.txtMyContributeTimes.setText(item.getHelpTimes());
			}
		}

	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (TopListOfHelp) items.get(position) : null;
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
		MicroPowerRankingListAdapter$MPRankingListViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mp_ranking_list_item, null);

			holder = new MicroPowerRankingListAdapter$MPRankingListViewHolder(this, convertView);
			convertView.setTag(holder);

		} else {
			holder = (MicroPowerRankingListAdapter$MPRankingListViewHolder) convertView.getTag();
		}

		bindView(holder, position);

		return convertView;
	}

	public void setItemViewType(int type) {
		viewType = type;
	}
}
