/*
 * Opens the message list for the tapped category, passing its id as "type" and its name as "name".
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorroren.tiancai.model.MsgCategoryItem;

class MessageCategoryActivity$3 implements AdapterView.OnItemClickListener {
    final MessageCategoryActivity activity;

    MessageCategoryActivity$3(MessageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> category, View convertView, int position, long id) {
        // The item is read through the view's adapter rather than the activity's list. A null item
        // at that position is ignored.
        if (category.getAdapter().getItem(position) != null) {
            MsgCategoryItem item = (MsgCategoryItem) category.getAdapter().getItem(position);
            activity.startActivity(new Intent(activity.activity, MessageCenterActivity.class)
                    .putExtra("type", item.getId()).putExtra("name", item.getCName()));
        }

    }
}
