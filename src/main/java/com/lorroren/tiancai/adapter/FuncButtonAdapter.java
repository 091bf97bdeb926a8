/*
 * Adapts a list of FunctionButton entries, each carrying an image resource and a text resource,
 * into cells that show an icon and a title. getView inflates a cell only when no recycled view is
 * offered and keeps its FuncButtonViewHolder in the tag. bindHolder then sets the icon and the
 * title from the resource ids stored on the entry.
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
import com.lorroren.tiancai.model.FunctionButton;

import java.util.List;

import butterknife.ButterKnife;

public class FuncButtonAdapter extends BaseAdapter {

    private Context context;
    private List items;

    private LayoutInflater inflater;

    public FuncButtonAdapter(Context context, List items) {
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
        // Returns null only when the list itself is null. A position out of range goes on to
        // List.get, which throws.
        return items != null ? (FunctionButton)items.get(position): null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FuncButtonViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.func_button_item, null);
            holder = new FuncButtonViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FuncButtonViewHolder)view.getTag();
        }
        bindHolder(holder, position);
        return view;
    }

    private void bindHolder(FuncButtonViewHolder holder, int position) {
        if (items != null && items.size() > 0) {

            FunctionButton button = (FunctionButton)items.get(position);

            holder.imgBtn.setImageResource(button.getResId());
            // setText with an int treats it as a string resource id, so getTextId must hold one
            // and not a number meant for display.
            holder.txtTitle.setText(button.getTextId());

        }
    }

    class FuncButtonViewHolder {
        ImageView imgBtn;
        TextView  txtTitle;

        public FuncButtonViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
