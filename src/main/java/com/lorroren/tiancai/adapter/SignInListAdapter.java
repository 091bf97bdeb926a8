/*
 * Supplies rows for a list of sign-in entries, keeping each inflated row's holder as the view's
 * tag so a recycled row skips the view lookups. getView inflates a row only when no recycled view
 * is passed, then bindItem fills it. The date header appears only when an entry's day differs from
 * the previous entry's, so entries of one day form a single group only when they sit next to each
 * other in the list. The title shows the entry's name followed by its creation time.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.SignInListItem;
import com.lorroren.tiancai.utils.Utils;

import java.util.List;

public class SignInListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private LayoutInflater inflater;

	public SignInListAdapter(Context ctx, List values) {
		this.context = ctx;
		this.items = values;
		// The field is always null at this point in a new object, so the inflater service is
		// looked up once per adapter.
		if (inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list counts as empty rather than failing.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items != null ? (SignInListItem) items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Entries with an empty id report view type 0 and all others type 1, so the list only
		// recycles a row into another entry of the same kind, even though both kinds use the same
		// layout.
		return TextUtils.isEmpty(((SignInListItem) items.get(position)).getId()) ? 0
				: 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignInListAdapter$ContactListViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.signin_list_item, null);
			holder = new SignInListAdapter$ContactListViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (SignInListAdapter$ContactListViewHolder) convertView.getTag();
		}
		bindItem(holder, position);

		return convertView;
	}

	private void bindItem(SignInListAdapter$ContactListViewHolder holder, int position) {

		// getView is only asked for positions below getCount, so the index read below is in range
		// whenever this guard passes.
		if (items != null && items.size() > 0) {

			SignInListItem item = (SignInListItem) items.get(position);
			// The date header is shown only for the first entry of each day
			if ((position == 0)
					|| !Utils
							.getStringDate("yyyy-MM-dd", item.getDCreated())
							.equals(Utils.getStringDate(
									"yyyy-MM-dd",
									((SignInListItem) items.get(position - 1))
											.getDCreated()))) {
				// Example: entries created at 09:00 and 17:30 on the same day show one header,
				// above the 09:00 entry; the later one hides it.
				holder.date.setVisibility(View.VISIBLE);
				holder.date.setText(Utils.getStringDate("yyyy-MM-dd",
						item.getDCreated()));
			} else {
				// The header is hidden with GONE rather than left blank, so a recycled row that
				// showed a header before takes no space for it here.
				holder.date.setVisibility(View.GONE);
			}

			// The title is the entry's name followed by the suffix string formatted with the
			// creation time as HH:mm.
			holder.msgTitle.setText(item.getCName()
					+ context.getString(R.string.sign_in_time_string_suffix,
							Utils.getStringDate("HH:mm", item.getDCreated())));
		}

	}
}
