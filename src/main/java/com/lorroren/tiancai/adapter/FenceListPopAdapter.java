/*
 * Supplies fence entries to a pop-up list and marks one row as chosen. getView inflates or
 * recycles each row and keeps its FenceListViewHolder in the view tag. bindHolder then writes the
 * name and the location, and shows the check mark only where the position equals selectedPosition.
 * Calling setSeleted stores a new position and triggers a full rebind, which is how the mark moves
 * from row to row.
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

public class FenceListPopAdapter extends BaseAdapter {

    private Context context;
    private List items;

    private LayoutInflater inflater;
    private int itemViewType;
    /**
     * Starts at 0, so before any setSeleted call the first row shows the mark.
     */
    private int selectedPosition; //position of the selected item

    public FenceListPopAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;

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
        if (view == null) {
            view = inflater.inflate(R.layout.fence_list_pop_item, null);
            holder = new FenceListViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FenceListViewHolder)view.getTag();
        }
        bindHolder(holder, position);
        return view;
    }

    /**
     * Marks the item at the given position as selected and refreshes the list.
     * @param position
     */
    public void setSeleted(int position){
        selectedPosition = position;
        // notifyDataSetChanged makes the list call getView again for the visible rows. The old row
        // then hides its mark and the new row shows it.
        notifyDataSetChanged();
    }

    private void bindHolder(FenceListViewHolder holder, int position) {
        if (items != null && items.size() > 0) {

            FenceListItem item = (FenceListItem)items.get(position);
            holder.txtFenceName.setText(item.getCName());
            holder.txtFenceLocation.setText(Utils.getLocation(item.getAddress()));

            // Both branches set visibility explicitly because a recycled row may still carry the
            // mark from an earlier position. For example, with position 2 selected, a view reused
            // from position 2 for position 7 is set to INVISIBLE.
            if (selectedPosition == position) {
                holder.imgSelected.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the mark's space in the layout, unlike GONE.
                holder.imgSelected.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }


    public class FenceListViewHolder {
        TextView txtFenceName;
        TextView txtFenceLocation;
        ImageView imgSelected;

        public FenceListViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
