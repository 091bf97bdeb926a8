/*
 * Feeds RechargeItem entries to a grid, one text cell per item. A checked item gets a green
 * bordered background and any other item a white one. Cells are recycled through a
 * RechargeViewHolder kept in the view tag. The checked flag is read from the item on every bind,
 * so changing it shows when the grid redraws.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.RechargeItem;

import java.util.List;

public class RechargeGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;

    public RechargeGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        // Calls size() directly, so the list passed in must be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RechargeGridAdapter$RechargeViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.recharge_grid_item_layout, null);
            holder = new RechargeGridAdapter$RechargeViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {

            holder = (RechargeGridAdapter$RechargeViewHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    private void bindView(RechargeGridAdapter$RechargeViewHolder holder, int position) {

        if (items == null || items.size() <= 0) {
            return;
        }

        RechargeItem item = (RechargeItem) items.get(position);
        holder.content.setText(item.getCName());

        // Both branches set a background, so a recycled cell never keeps the previous item's
        // highlight.
        if (item.isChecked()) {
            holder.content.setBackgroundResource(R.drawable.border_30_green_mask);
        } else {
            holder.content.setBackgroundResource(R.drawable.border_30_white_mask);
        }

    }

}
