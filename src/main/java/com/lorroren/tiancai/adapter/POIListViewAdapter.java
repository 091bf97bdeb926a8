/*
 * Lists AMap PoiItem search results as rows showing a title and a snippet. getView inflates a row
 * only when none is recycled. It builds the row's holder with createViewHolder, which uses
 * findViewById, and stores the holder as the view tag. bindView then copies the item's title and
 * snippet into the holder.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.lorroren.tiancai.R;

import java.util.List;

public class POIListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;

    public POIListViewAdapter(Context ctx, List list){
        context = ctx;
        items = list;

        if(inflater == null){
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Looks up both text views once per inflated row; reused rows get the holder back from the tag
     * instead.
     */
    private POIListViewAdapter$POIListViewHolder createViewHolder(View view){
        POIListViewAdapter$POIListViewHolder viewHolder = new POIListViewAdapter$POIListViewHolder(this);
        viewHolder.title = (TextView)view.findViewById(R.id.txt_poi_title);
        viewHolder.snippet = (TextView)view.findViewById(R.id.txt_poi_snippet);
        return viewHolder;
    }

    /**
     * Does nothing for a null or empty list. Otherwise the entry at that position must be a
     * PoiItem, since it is cast without a check.
     */
    private void bindView(POIListViewAdapter$POIListViewHolder holder, int position){
        if(items == null || items.size()<=0){
            return;
        }

        PoiItem item = (PoiItem)items.get(position);
        holder.title.setText(item.getTitle());
        holder.snippet.setText(item.getSnippet());
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // A null list yields null instead of an exception.
        return  items != null ? (PoiItem)items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        POIListViewAdapter$POIListViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.poi_list_view_item_layout, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (POIListViewAdapter$POIListViewHolder)convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }
}
