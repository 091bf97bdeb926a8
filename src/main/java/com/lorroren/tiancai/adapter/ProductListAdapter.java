/*
 * Shows ProductListItem entries as rows with a picture, a name, a current price and a
 * struck-through original price. getView recycles rows through a ProductListViewHolder kept in the
 * view tag. bindView rebuilds every field from the entry at that position, setting empty text when
 * a price is missing so recycled rows show no old values.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.ProductListItem;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;

    public ProductListAdapter(Context ctx, List list){
        context = ctx;
        items = list;

        if(inflater == null){
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (ProductListItem)items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProductListAdapter$ProductListViewHolder holder;

        if (convertView == null){
            convertView = inflater.inflate(R.layout.product_list_item_layout, null);
            holder = new ProductListAdapter$ProductListViewHolder(this, convertView);
            convertView.setTag(holder);
        }else{
            holder = (ProductListAdapter$ProductListViewHolder)convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    private void bindView(ProductListAdapter$ProductListViewHolder holder, int position){

        if(items == null || items.size() <= 0){
            return;
        }

        ProductListItem item = (ProductListItem)items.get(position);

        // The picture URL is the image base URL joined with the item's path after
        // Utils.addLitSuffix, using a 70dp size in pixels. No placeholder or error image is set.
        Picasso.with(context).load(HomeClient.getImageUrl() +
                Utils.addLitSuffix(item.getCUrl(), Utils.dp2px(context, 70), Utils.dp2px(context, 70))).into(holder.image);
        holder.name.setText(item.getCName());

        // Colours only the price digits orange: the span covers index 0 up to the price length, so
        // the appended rmb text stays plain. For example, price "99" gets a span over characters 0
        // to 2.
        if (!TextUtils.isEmpty(item.getIPrice())){
            SpannableStringBuilder priceStr = new SpannableStringBuilder();
            priceStr.append(item.getIPrice() + context.getString(R.string.rmb));
            priceStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, item.getIPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.price.setText(priceStr);
        }else {
            holder.price.setText("");
        }

        // Prefixes the org_price label and strikes through the whole string, label included.
        if (!TextUtils.isEmpty(item.getIPriceOrg())){
            SpannableStringBuilder priceStr = new SpannableStringBuilder();
            priceStr.append(context.getString(R.string.org_price) + item.getIPriceOrg());
            priceStr.setSpan(new StrikethroughSpan(), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.orgPrice.setText(priceStr);
        }else{
            holder.orgPrice.setText("");
        }

        if(item.getIOptType() == 1){
        }

        // Both price views are made visible on every bind, so a missing price shows as an empty
        // line rather than being hidden.
        holder.orgPrice.setVisibility(View.VISIBLE);
        holder.price.setVisibility(View.VISIBLE);


    }
}
