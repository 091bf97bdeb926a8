/*
 * Feeds a ListView with MicroHelpItem rows. getView inflates item_mp_helping_list only for a new
 * row and keeps the holder in the view's tag. bindView loads the avatar with Picasso, writes the
 * name and help date, and shows whether the help has been commented on. One view type applies to
 * the whole list and is set from outside through setItemViewType.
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
import com.lorroren.tiancai.model.MicroHelpItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MicroPowerHelpingListAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private Context context;
  private List items;
  /**
   * Returned for every position and 0 until set; it must stay 0 or 1 to fit the two types declared
   * by getViewTypeCount.
   */
  private int itemViewType;

  public MicroPowerHelpingListAdapter(Context context, List items) {
    this.context = context;
    this.items = items;

    if (inflater == null) {
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
  }

  private void bindView(final MicroPowerHelpingListAdapter$FenceListViewHolder holder, int position) {
    if (items != null && items.size() > 0) {
      MicroHelpItem item = (MicroHelpItem) items.get(position);

      // The request asks addLitSuffix for a 40 dp square, shows default_avatar while loading or on
      // error, and crops the image to a circle. An empty or null avatar loads default_avatar
      // without the circle transform.
      if (!TextUtils.isEmpty(item.getCAvatar())) {
        Picasso.with(context).load(HomeClient.getImageUrl() + Utils.addLitSuffix(item.getCAvatar(), Utils.dp2px(context, 40), Utils.dp2px(context, 40)))
            .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).transform(new CircleTransformation()).into(holder.avatar);
      } else
        Picasso.with(context).load(R.drawable.default_avatar).into(holder.avatar);

      holder.name.setText(item.getCName());
      holder.date.setText(Utils.getStringDate("yyyy-MM-dd", item.getHelpTime()));
      // An appraisal state of "1" shows the commented text; any other value shows the
      // not-yet-commented text.
      if (item.getAppraisalState().equals("1"))
        holder.comment.setText(R.string.commented);
      else
        holder.comment.setText(R.string.not_yet_commented);
    }
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items != null ? (MicroHelpItem) items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return itemViewType;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MicroPowerHelpingListAdapter$FenceListViewHolder holder = null;
    // Views are looked up only when a row is first inflated; recycled rows take their holder from
    // the tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_mp_helping_list, null);
      holder = new MicroPowerHelpingListAdapter$FenceListViewHolder(this, convertView);
      convertView.setTag(holder);
    } else {
      holder = (MicroPowerHelpingListAdapter$FenceListViewHolder) convertView.getTag();
    }

    bindView(holder, position);
    return convertView;
  }

  public void setItemViewType(int itemViewType) {
    this.itemViewType = itemViewType;
  }
}
