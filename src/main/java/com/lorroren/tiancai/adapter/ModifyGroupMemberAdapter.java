/*
 * Feeds FriendListItem entries to a list view for choosing group members. Entries without a friend
 * id show as a single name line, and the rest show as checkable friend rows. Checkbox state lives
 * in the static selectedMap, keyed by list position. Each constructor replaces that map with one
 * where every position is false; setIsSelected marks positions by matching friend ids, and
 * getSelectItems reads them back. getView reuses rows through ContactListViewHolder and bindView
 * fills them. Because selectedMap is static, all instances share it, and the latest constructor
 * call decides its contents.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifyGroupMemberAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    /**
     * Friend ids whose rows show disableCheckBox. The two-argument constructor leaves this list
     * empty.
     */
    private List selectedIds = new ArrayList();

    public ModifyGroupMemberAdapter(Context ctx, List list){
        context = ctx;
        items = list;

        // inflater is null on a fresh instance, so this always fetches the system LayoutInflater.
        if(inflater == null){
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // 初始化数据
        selectedMap = new HashMap();
        // Seeds one false entry per position from 0 to size-1, so getSelectItems and bindView find
        // a Boolean for every valid position. For example, 3 items give {0=false, 1=false,
        // 2=false}. The list must be non-null here.
        for (int i = 0; i < items.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public ModifyGroupMemberAdapter(Context ctx, List list, List selectedIds){
        context = ctx;
        items = list;
        // bindView matches these with contains() against getCFriendId, so entries must equal those
        // id values for the disable box to show.
        this.selectedIds = selectedIds;
        if(inflater == null){
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // 初始化数据
        selectedMap = new HashMap();
        for (int i = 0; i < items.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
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

    /**
     * Returns type 0 for entries with an empty friend id and 1 otherwise, matching the two
     * branches in bindView and the count of 2 from getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(((FriendListItem) items.get(position)).getCFriendId()) ? 0 : 1;
    }

    /**
     * Walks positions in order and keeps those marked true, so the result follows list order. It
     * relies on every position having a map entry, which the constructors provide.
     */
    public List getSelectItems(){
        List result = new ArrayList();
        for(int i=0; i<items.size(); i++){
            if((Boolean) getIsSelected().get(i)){
                result.add(items.get(i));
            }
        }
        return result;
    }

    /**
     * Marks true every position whose friend id equals the id of any given item. Unmatched
     * positions keep their previous value, so this only adds selections. Each given item needs a
     * non-null id because equals is called on it; list entries with a null id are skipped. For
     * example, one given item with id "a" and list positions 2 and 5 holding "a" makes both 2 and
     * 5 true.
     */
    public void setIsSelected(List items){
        for(FriendListItem item : (List<FriendListItem>)items){
            String itemId = item.getCFriendId();
            for(int i=0; i<this.items.size(); i++){
                if(((FriendListItem)this.items.get(i)).getCFriendId() != null && itemId.equals(((FriendListItem)this.items.get(i)).getCFriendId())){
                    getIsSelected().put(i, true);
                }
            }
        }
    }

    /**
     * Returns the shared static map itself, so a caller's put changes what every adapter instance
     * shows.
     */
    public static HashMap getIsSelected() {
        return selectedMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ModifyGroupMemberAdapter$ContactListViewHolder holder;

        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder is attached as the tag; later reuse then skips the view lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.modify_group_member_item_layout, null);
            holder = new ModifyGroupMemberAdapter$ContactListViewHolder(this, convertView);
            convertView.setTag(holder);
        }else{
            holder = (ModifyGroupMemberAdapter$ContactListViewHolder)convertView.getTag();
        }

        bindView(holder, position);

        return convertView;

    }

    private void bindView(ModifyGroupMemberAdapter$ContactListViewHolder holder, int position){

        // Returns without binding when the list is null or empty.
        if(items == null || items.size()<=0){
            return;
        }

        FriendListItem item = (FriendListItem)items.get(position);

        // An entry with no friend id shows only the alpha text with its name and hides the friend
        // row.
        if(TextUtils.isEmpty(item.getCFriendId())){
            holder.alpha.setVisibility(View.VISIBLE);
            holder.friendItem.setVisibility(View.GONE);
            holder.alpha.setText(item.getCName());
        }else{
            holder.alpha.setVisibility(View.GONE);
            holder.friendItem.setVisibility(View.VISIBLE);

            // Ids in selectedIds get a visible disableCheckBox. INVISIBLE rather than GONE keeps
            // the space it takes in the row.
            if(selectedIds.contains(item.getCFriendId())) {
                holder.disableCheckBox.setVisibility(View.VISIBLE);
            }else{
                holder.disableCheckBox.setVisibility(View.INVISIBLE);
            }

            // A non-empty avatar path is loaded from the image base URL plus the path passed
            // through Utils.addLitSuffix with a 40dp size in pixels. The image is drawn round,
            // with no_avatar as both placeholder and error image. An empty path loads no_avatar
            // directly, without the circle transform.
            if(!TextUtils.isEmpty(item.getCAvatar())){
                Picasso.with(context).load(HomeClient.getImageUrl() +
                        Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
                        .placeholder(R.drawable.no_avatar)
                        .error(R.drawable.no_avatar).transform(new CircleTransformation()).into(holder.avatar);
            }else{
                Picasso.with(context).load(R.drawable.no_avatar).into(holder.avatar);
            }

            // Registration type 5 hides the device indicator; any other value shows it.
            if(item.getIRegType() == 5){
                holder.deviceIndicator.setVisibility(View.GONE);
            }else{
                holder.deviceIndicator.setVisibility(View.VISIBLE);
            }

            // Both branches set the text because the row may be recycled from another entry.
            if(Utils.isDeviceEditable(item.getCFriendId())){
                holder.mine.setText(context.getString(R.string.mine));
            }else {
                holder.mine.setText("");
            }
            holder.name.setText(TextUtils.isEmpty(item.getCNickname()) ? item.getCName() : item.getCNickname());

            // Sets the box from the shared map only when the map has entries. An empty map leaves
            // the recycled box state as it was.
            if (getIsSelected().size() != 0){
                holder.checkBox.setChecked((Boolean) getIsSelected().get(position));
            }

            // alarm
            if(TextUtils.isEmpty(item.getAlarmType())){
                holder.alarm.setVisibility(View.GONE);
            }else{
                holder.alarm.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching the values 0 and 1 from getItemViewType. The list view keeps a
        // separate recycle pool for each type.
        return 2;
    }

    // 用来控制CheckBox的选中状况
    private static HashMap selectedMap;
}
