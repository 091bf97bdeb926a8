/*
 * Supplies the rows of a group list. getView inflates item_group_list or reuses a recycled row,
 * keeping a ButterKnife-bound GroupListViewHolder in the row's tag. bindView writes the group name
 * and a member summary into the holder. The adapter declares two view types and takes each row's
 * type from the item's getIsMine value, so the list recycles a row only into a row of the same
 * type.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.GroupListItem;

import java.util.List;

public class DeviceGroupListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's raw list is cast to GroupListItem on each read; a null list gives zero rows
     * from getCount.
     */
    private List groups;

    public DeviceGroupListAdapter(Context context, List<GroupListItem> groups) {
        this.context = context;
        this.groups = groups;
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    private void bindView(GroupListViewHolder holder, int position) {
        if (groups != null) {
            if (groups.size() > 0) {
                GroupListItem group = (GroupListItem) groups.get(position);

                holder.groupName.setText(group.getGroupName());

                // The summary joins the member name, the etc string, the member count and the
                // person string with no separators. For a member name "A" and a count of 5, it
                // reads "A", then etc, then "5", then person.
                holder.memberCount.setText(group.getMemberName() + context.getString(R.string.etc) +
                        group.getMemberNum() + context.getString(R.string.person));

            }
        }
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups != null ? (GroupListItem) groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // getIsMine must return 0 or 1, because Android requires each view type to fall in the
        // range 0 to getViewTypeCount() - 1.
        return ((GroupListItem) groups.get(position)).getIsMine();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListViewHolder holder;

        if (convertView == null) {
            // Both view types inflate the same layout; the split only keeps recycling within one
            // type.
            convertView = inflater.inflate(R.layout.item_group_list, null);
            holder = new GroupListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupListViewHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    /**
     * A non-static inner holder; its package-private fields let the injector class in this package
     * assign them.
     */
    public class GroupListViewHolder {
        ImageView groupTypeIcon;
        TextView groupName;
        TextView memberCount;

        // views are bound by DeviceGroupListAdapter$GroupListViewHolder$$ViewInjector
        public GroupListViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
