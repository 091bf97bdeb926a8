/*
 * Shows FriendListItem entries as device rows, each with a name, a SIM validity line and an
 * avatar. getView inflates a row only when the list view offers no recycled one. It keeps a
 * MyDeviceListItemViewHolder as the row's tag and hands it to bindView, which fills it from the
 * entry at that position. The list is held by reference, not copied.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyDeviceListAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List items;

    public MyDeviceListAdapter(Context ctx, List list){
        context = ctx;
        items = list;

        if(inflater == null){
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for none.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (FriendListItem)items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyDeviceListAdapter$MyDeviceListItemViewHolder holder;

        if(convertView == null){
            convertView = inflater.inflate(R.layout.my_device_list_item_layout, null);
            holder = new MyDeviceListAdapter$MyDeviceListItemViewHolder(this, convertView);
            convertView.setTag(holder);
        }else{
            holder = (MyDeviceListAdapter$MyDeviceListItemViewHolder)convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    private void bindView(MyDeviceListAdapter$MyDeviceListItemViewHolder holder, int position){

        if(items == null || items.size()<=0){
            return;
        }

        FriendListItem item = (FriendListItem)items.get(position);
        // The nickname is shown when present; otherwise the plain name is shown.
        holder.deviceName.setText(TextUtils.isEmpty(item.getCNickname()) ? item.getCName() : item.getCNickname());
        // The validity value is appended straight after the sim_valid string, with no separator.
        holder.valid.setText(context.getString(R.string.sim_valid) + item.getSimValid());
        // A non-empty avatar path is fetched from the image base URL after passing through
        // Utils.addLitSuffix with a 40dp size in pixels, then drawn round. An empty path gets the
        // no_avatar drawable without the circle transform.
        if(!TextUtils.isEmpty(item.getCAvatar())){
            Picasso.with(context).load(HomeClient.getImageUrl() +
                    Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
                    .placeholder(R.drawable.no_avatar)
                    .error(R.drawable.no_avatar).transform(new CircleTransformation()).into(holder.avatar);
        }else{
            Picasso.with(context).load(R.drawable.no_avatar).into(holder.avatar);
        }

    }
}
