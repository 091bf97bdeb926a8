/*
 * Shows a pop-up contact list in which one friend row can be marked as chosen. Entries with an
 * empty friend id render as letter headers and the rest as friend rows. getView recycles rows
 * through the ContactListViewHolder kept in each view's tag, and bindHolder fills the row.
 * setSeleted records the chosen position and forces a rebind, so the mark follows it. The header
 * branch never touches imgSelected.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.ButterKnife;

public class FriendListPopAdapter extends BaseAdapter {

    private Context context;
    private List items;

    private LayoutInflater inflater;
    /**
     * The index counts header rows too, so callers pass the list position rather than a count of
     * friends.
     */
    private int selectedPosition; //position of the selected item

    public FriendListPopAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;

        if (inflater == null) {
            inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Marks the item at the given position as selected and refreshes the list.
     * @param position
     */
    public void setSeleted(int position){
        selectedPosition = position;
        // Makes the list call getView for the visible rows, so the mark is drawn at the new
        // position and cleared from the old one.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (FriendListItem)items.get(position): null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ContactListViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.fence_add_friend_pop_item, null);
            holder = new ContactListViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ContactListViewHolder)view.getTag();
        }
        bindHolder(holder, position);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header entries, with an empty or null friend id, report type 0 and friend rows report 1.
        // It reads items directly, so it expects a non-null list.
        return TextUtils.isEmpty(((FriendListItem)items.get(position)).getCFriendId()) ? 0 : 1;
    }

    private void bindHolder(ContactListViewHolder holder, int position) {
        if (items != null && items.size() > 0) {

            FriendListItem item = (FriendListItem)items.get(position);

            // A row shows either txtAlpha or friendItem. Both visibilities are set in each branch,
            // so a reused row never shows both.
            if (TextUtils.isEmpty(item.getCFriendId())) {
                holder.txtAlpha.setVisibility(View.VISIBLE);
                holder.friendItem.setVisibility(View.GONE);
                holder.txtAlpha.setText(item.getCName());
            } else {
                holder.txtAlpha.setVisibility(View.GONE);
                holder.friendItem.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(item.getCAvatar())) {
                    // The avatar URL is the HomeClient image base plus the avatar path with a
                    // Utils.addLitSuffix suffix built from 40dp in pixels. Picasso cancels any
                    // earlier load into the same ImageView, so a reused row does not show a stale
                    // avatar.
                    Picasso.with(context)
                            .load(HomeClient.getImageUrl() + Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
                            .placeholder(R.drawable.login_default)
                            .error(R.drawable.login_default)
                            .transform(new CircleTransformation())
                            .into(holder.imgAvatar);
                } else {
                    //default avatar
                    Picasso.with(context)
                            .load(R.drawable.login_default)
                            .into(holder.imgAvatar);
                }

                // Comparing against the row's own position is what moves the mark. After
                // setSeleted(3) and the rebind, only the row bound at position 3 gets VISIBLE. A
                // view reused from position 3 for position 9 becomes INVISIBLE.
                if (selectedPosition == position) {
                    holder.imgSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.imgSelected.setVisibility(View.INVISIBLE);
                }

                // A registration type of 5 hides the device indicator; any other value shows it.
                if(item.getIRegType()==5){
                    holder.imgDeviceIndicator.setVisibility(View.GONE);
                }else{
                    holder.imgDeviceIndicator.setVisibility(View.VISIBLE);
                }

                // The mine label appears only when Utils.isDeviceEditable accepts the friend id.
                // Otherwise it is cleared so a recycled row does not keep it.
                if(Utils.isDeviceEditable(item.getCFriendId())){
                    holder.txtMine.setText(context.getString(R.string.friend_type_is_mine));
                }else{
                    holder.txtMine.setText("");
                }

                // The nickname wins when it is non-empty; otherwise the plain name is shown.
                if (TextUtils.isEmpty(item.getCNickname())){
                    holder.txtName.setText(item.getCName());
                }else{
                    holder.txtName.setText(item.getCNickname());
                }

                if(TextUtils.isEmpty(item.getAlarmType())){
                    holder.imgDeviceAlarm.setVisibility(View.GONE);
                }else{
                    holder.imgDeviceAlarm.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class ContactListViewHolder {
        ImageView imgAvatar;
        TextView  txtName;
        TextView  txtAlpha;
        RelativeLayout friendItem;
        ImageView imgDeviceIndicator;
        ImageView imgDeviceAlarm;
        TextView  txtMine;
        ImageView imgSelected;

        public ContactListViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
