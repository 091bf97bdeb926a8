/*
 * Shows a grid of pictures from a list of path strings, each cropped to a 100dp square. The entry
 * equal to "camera" shows the take_photo drawable instead of loading a path. Cells are recycled
 * through a ShowImageViewHolder stored as the view tag.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShowImageAdapter extends BaseAdapter {

    private List items;
    protected LayoutInflater inflater;
    Context context;

    public ShowImageAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShowImageAdapter$ShowImageViewHolder holder;
        // Each entry must be a non-null String, because the cast and the equals call below rely on
        // it.
        String path = (String)items.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.show_image_grid_item_layout, null);
            holder = new ShowImageAdapter$ShowImageViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img_show_image);
            convertView.setTag(holder);
        } else {
            holder = (ShowImageAdapter$ShowImageViewHolder) convertView.getTag();
        }

        if(path.equals("camera")){
            // Resizing to 100dp in pixels and then calling centerCrop fills the square and trims
            // the overflow, so every cell has the same size.
            Picasso.with(context).load(R.drawable.take_photo).resize(Utils.dp2px(context,100), Utils.dp2px(context,100))
                    .centerCrop().into(holder.image);
        }else{
            Picasso.with(context).load(path).resize(Utils.dp2px(context,100), Utils.dp2px(context,100))
                    .centerCrop().into(holder.image);
        }

        return convertView;
    }
}
