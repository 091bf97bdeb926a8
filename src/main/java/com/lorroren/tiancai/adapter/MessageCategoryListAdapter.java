/*
 * Feeds a ListView with message categories from a list of MsgCategoryItem. getView inflates
 * item_message_category_list only for a new row and keeps its holder in the view's tag. bindView
 * then writes the category name and shows the new-message image when the item's count is above
 * zero.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.MsgCategoryItem;

import java.util.List;

public class MessageCategoryListAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private Context context;
  /**
   * Raw list whose elements are cast to MsgCategoryItem on each read; a null list makes getCount
   * report zero rows.
   */
  private List items;

  public MessageCategoryListAdapter(Context context, List items) {
    this.context = context;
    this.items = items;

    if (inflater == null) {
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
  }

  private void bindView(final MessageCategoryListAdapter$ContactListViewHolder holder, int position) {
    if (items != null && items.size() > 0) {
      MsgCategoryItem item = (MsgCategoryItem) items.get(position);
      holder.title.setText(item.getCName());
      // Any positive count, for example 3, shows the marker; zero or a negative count hides it
      // with INVISIBLE, so the row keeps the image's space.
      if (item.getNum() > 0) {
        holder.newMsgImage.setVisibility(View.VISIBLE);
      } else
        holder.newMsgImage.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items != null ? (MsgCategoryItem) items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Returns 1 for items with an id and 0 for items with an empty or null id, within the two types
   * declared below; both types use the same layout.
   */
  @Override
  public int getItemViewType(int position) {
    if (TextUtils.isEmpty(((MsgCategoryItem) items.get(position)).getId())) {
      return 0;
    } else
      return 1;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MessageCategoryListAdapter$ContactListViewHolder holder = null;
    // A recycled row already carries its holder in its tag, so views are looked up only when a row
    // is first inflated.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_message_category_list, null);
      holder = new MessageCategoryListAdapter$ContactListViewHolder(this, convertView);
      convertView.setTag(holder);
    } else {
      holder = (MessageCategoryListAdapter$ContactListViewHolder) convertView.getTag();
    }

    bindView(holder, position);
    return convertView;
  }
}
