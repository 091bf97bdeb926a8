/*
 * Feeds a ListView of contacts in which group-title rows and friend rows share one list and one
 * row layout, and each friend row has a checkbox. A row whose friend id is empty counts as a
 * title. getItemViewType and bindView both use that test, so each kind of row hides the other
 * kind's half of the layout. The checked state is kept in a static map from list position to
 * Boolean, and every instance shares it. initialSelectItems fills the map with false,
 * setIsSelected marks the positions whose friend id matches a member, and getSelectItems reads the
 * marks back into the chosen items.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;

public class AddGroupMemberAdapter extends BaseAdapter {

    private Context context;

    /**
     * 所有条目的集合（含分组标题）
     */
    private List items;
    private List pendingItems = new ArrayList();
    /**
     * Keys are Integer positions into items and values are Boolean checked flags. Because the map
     * is static, it is shared by all adapters and outlives any one of them.
     */
    private static HashMap selectedMap = new HashMap();

    private LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    public AddGroupMemberAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * A reused holder may have shown either kind of row before. For that reason both branches set
     * the visibility of both the title text and the friend layout.
     */
    private void bindView(ContactListViewHolder holder, int postion) {
        if (this.items == null || this.items.size() <= 0) {
            return;
        }

        FriendListItem item = (FriendListItem) this.items.get(postion);
        if (TextUtils.isEmpty(item.getCFriendId())) {
            // 如果CFriendId为空，则判断为分组标题
            holder.alphaText.setVisibility(View.VISIBLE);
            holder.friendItemLayout.setVisibility(View.GONE);
            holder.alphaText.setText(item.getCName());
        } else {
            holder.alphaText.setVisibility(View.GONE);
            holder.friendItemLayout.setVisibility(View.VISIBLE);
            // The image URL is the image host plus the avatar path, with Utils.addLitSuffix asking
            // for a 40 dp square (converted by Utils.dp2px). The image is cut to a circle, and the
            // default header is shown while it loads or if it fails.
            if (!TextUtils.isEmpty(item.getCAvatar())) {
                Picasso.with(this.context)
                        .load(HomeClient.getImageUrl()+ Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40))).placeholder(R.drawable.default_header)
                        .error(R.drawable.default_header)
                        .transform(new CircleTransformation())
                        .into(holder.avatarImage);

            } else {
                Picasso.with(this.context)
                        .load(R.drawable.default_header)
                        .into(holder.avatarImage);

            }

            // IRegType为5时隐藏设备标识
            if (item.getIRegType() == 5) {
                holder.deviceIndicator.setVisibility(View.GONE);
            } else {
                holder.deviceIndicator.setVisibility(View.VISIBLE);
            }

            // IRegType为3时只显示昵称
            if (item.getIRegType() == 3) {
                holder.nameText.setText(item.getCNickname());
            } else {
                // For example, a name of Tom with nickname Tim shows "Tom(Tim)", and the same name
                // with an empty nickname shows "Tom".
                holder.nameText.setText(
                        item.getCName()
                        + (TextUtils.isEmpty(item.getCNickname()) ? "" : "(" + item.getCNickname() + ")"));
            }

            // The label is set or cleared on every bind, so a reused row never keeps the previous
            // contact's text.
            if (Utils.isDeviceEditable(item.getCFriendId())) {
                holder.mineText.setText(context.getString(R.string.mine));
            } else {
                holder.mineText.setText("");
            }


            // The checkbox is restored from the map only when the map is non-empty. In that case
            // the map has to hold an entry for this position, because the Boolean is unboxed. With
            // an empty map the checkbox stays as the reused view had it.
            if (getIsSelected().size() != 0) {
                holder.checkBox.setChecked((Boolean) getIsSelected().get(postion));
            }


        }
    }

    /**
     * Returns the static map itself, so callers change the selection by writing into it directly.
     */
    public static HashMap getIsSelected() {
        return selectedMap;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (FriendListItem) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        FriendListItem item = (FriendListItem) this.items.get(position);
        return TextUtils.isEmpty(item.getCFriendId()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    /**
     * Only the size of the argument is used. Keys 0 to size-1 are set to false, and any higher
     * keys left from a longer earlier list remain.
     */
    public void initialSelectItems(List items) {
        for (int i = 0; i < items.size(); i++) {
            AddGroupMemberAdapter.getIsSelected().put(i, false);
        }
    }

    /**
     * Walks this adapter's items and unboxes the flag for each index, so the map needs a key for
     * every position first, which initialSelectItems on the same list provides.
     */
    public List getSelectItems() {
        List list = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            if ((Boolean) getIsSelected().get(i)) {
                list.add(items.get(i));
            }
        }
        return list;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ContactListViewHolder holder = null;
        final FriendListItem item = (FriendListItem) this.items.get(position);
        // A row is inflated only when no view is offered for reuse. The holder is stored as the
        // tag so that later reuse skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_list_item, null);
            holder = new ContactListViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ContactListViewHolder) convertView.getTag();

        bindView(holder, position);
        return convertView;

    }

    /**
     * For each member, scans items for the first row with an equal friend id and marks that
     * position true, skipping title rows. Nothing is set to false here. For example, with items
     * [title A, Anna id 7, title B, Bo id 9] and members [Bo], key 3 becomes true. Member ids must
     * be non-null, because equals is called on them.
     */
    public void setIsSelected(List members) {
        for (FriendListItem member : (List<FriendListItem>) members) {
            String id = member.getCFriendId();
            for (int i = 0; i < this.items.size(); i++) {
                if (TextUtils.isEmpty(((FriendListItem) this.items.get(i)).getCFriendId())) continue;
                if (id.equals(((FriendListItem) this.items.get(i)).getCFriendId())) {
                    getIsSelected().put(i, true);
                    break;
                }
            }
        }
    }

    /**
     * A static nested class, so it holds no reference to the adapter. Its fields are filled by
     * ButterKnife.inject in the constructor.
     */
    public static class ContactListViewHolder {

        public CheckBox checkBox;
        ImageView avatarImage;
        TextView nameText;
        TextView alphaText;
        RelativeLayout friendItemLayout;
        ImageView deviceIndicator;
        TextView mineText;

        public ContactListViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }
}
