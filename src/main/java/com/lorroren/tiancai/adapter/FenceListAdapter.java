/*
 * Feeds a list of FenceListItem entries to an Android list widget, one row per entry showing a
 * name, a location text and a type icon. getView reuses a recycled row when the widget offers one
 * and keeps that row's FenceListViewHolder in the view tag. bindHolder then fills the holder from
 * the item at the position. The view type reported to the widget is one value, set from outside
 * through setItemViewType and shared by every row.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.FenceListItem;
import com.lorroren.tiancai.utils.Utils;

import java.util.List;

import butterknife.ButterKnife;

public class FenceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list whose elements are cast to FenceListItem on read. It may be null, in which case the
     * adapter reports zero rows.
     */
    private List items;

    private LayoutInflater inflater;
    private int itemViewType;

    public FenceListAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;

        // The field has not been assigned yet at this point, so the inflater is always fetched
        // from the context's system service.
        if (inflater == null) {
            inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (FenceListItem)items.get(position): null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FenceListViewHolder holder = null;
        // A null view means there is nothing to recycle, so a fresh row is inflated and its holder
        // is stored in the tag. Later reuse then skips the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.fence_list_item, null);
            holder = new FenceListViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FenceListViewHolder)view.getTag();
        }
        bindHolder(holder, position);
        return view;
    }

    private void bindHolder(FenceListViewHolder holder, int position) {
        if (items != null && items.size() > 0) {

            FenceListItem item = (FenceListItem)items.get(position);
            holder.txtFenceName.setText(item.getCName());
            holder.txtFenceLocation.setText(Utils.getLocation(item.getAddress()));
            // An getIAuto value of 1 picks the electric fence icon. Any other value, 0 included,
            // gets the plain fence icon.
            if(item.getIAuto()==1){
                holder.imgFenceType.setImageResource(R.drawable.all_icon_eletricfence);   //auto fence icon
            }else{
                holder.imgFenceType.setImageResource(R.drawable.all_icon_fence);    //manual fence icon
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same value for every position: whatever setItemViewType last stored, or 0 if
        // it was never called.
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }


    public class FenceListViewHolder {
        ImageView imgFenceType;
        TextView  txtFenceName;
        TextView  txtFenceLocation;


        public FenceListViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
