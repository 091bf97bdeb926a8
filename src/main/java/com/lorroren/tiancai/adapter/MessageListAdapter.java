/*
 * Feeds a ListView with messages. getView inflates item_message_list for a new row, or reuses the
 * holder kept in a recycled row's tag, then bindView fills it from the MessageListItem at that
 * position. bindView shows a date header only where the day differs from the previous item and
 * picks the type icon from the message's type code. For voice messages only, it shows the play
 * area and attaches a MessageVoicePlayClickListener. It shows the read marker when the read state
 * is "1". For voice rows the context is cast to TopBannerActivity.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.model.MessageListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private Context context;
  /**
   * Raw list whose elements are cast to MessageListItem on each read; a null list makes the
   * adapter report no rows.
   */
  private List items;

  public MessageListAdapter(Context context, List items) {
    this.context = context;
    this.items = items;

    if (inflater == null) {
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
  }

  private void bindView(final MessageListAdapter$ContactListViewHolder holder, int position) {
    if (items != null && items.size() > 0) {
      MessageListItem item = (MessageListItem) items.get(position);
      // The first row always gets a header, since there is no earlier item to compare with.
      if (position == 0) {
        holder.dateText.setVisibility(View.VISIBLE);
        holder.dateText.setText(Utils.getStringDate("yyyy-MM-dd", item.getDCreated()));
      } else {
        // Each row is compared only with the item directly above it, so headers mark day
        // boundaries only if the list arrives grouped by day.
        MessageListItem lastItem = (MessageListItem) items.get(position - 1);

        String currDate = Utils.getStringDate("yyyy-MM-dd", item.getDCreated());
        String lastDate = Utils.getStringDate("yyyy-MM-dd", lastItem.getDCreated());

        // the date header is shown only on the first message of each day
        if (currDate.equals(lastDate)) {
          // Example: a morning and an evening message from the same day both format to the same
          // yyyy-MM-dd string, so the second hides its header; GONE also removes the header's
          // space.
          holder.dateText.setVisibility(View.GONE);
        } else {
          // Visibility and text are both set because a recycled row may arrive with the header
          // hidden or showing another date.
          holder.dateText.setVisibility(View.VISIBLE);
          holder.dateText.setText(Utils.getStringDate("yyyy-MM-dd", item.getDCreated()));
        }
      }

      // contains matches the code anywhere as a substring, so the first branch whose substring
      // occurs wins; a code such as 1210_3 takes the first branch.
      holder.title.setText(item.getCOptTitle());
      // pick the icon by message type code; only voice messages show the play button
      if (item.getCOptType().contains("210_3")) {
        // Every branch sets the play area's visibility explicitly, so a recycled row that last
        // showed a voice message loses its play area.
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_fence_alarm);
      } else if (item.getCOptType().contains("200_3")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_fence_alarm);
      } else if (item.getCOptType().contains("220_3")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_fence_alarm);
      } else if (item.getCOptType().contains("500_3") || item.getCOptType().contains("510_3")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_alarm_500);
      } else if (item.getCOptType().contains("100_3")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_alarm_100);
      } else if (item.getCOptType().contains("400_3")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_alarm_400);
      } else if (item.getCOptType().contains("620_3") || item.getCOptType().contains("610_3")
          || item.getCOptType().contains("600_3")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_alarm_300);
      } else if (item.getCOptType().contains("300_3")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_alarm_300);
      } else if (item.getCOptType().contains("10_1")) {
        // The notice branches from here down set the same state as the final else; they differ
        // only in the substring they test.
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("11_1")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("20_1")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("21_1")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("10_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("11_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("12_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("20_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("21_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("29_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("30_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("39_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("49_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("40_2")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().contains("10_0")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      } else if (item.getCOptType().equals("50_1")) {
        // equals needs the whole code to match, unlike the contains checks above: 50_1 takes this
        // branch, while 150_1 falls through to the final else.
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_type_50);
      } else if (item.getCOptType().equals("60_1")) {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_type_60);
      } else if (item.getCOptType().equals("70_0")) {
        // A new listener is attached on every bind and carries this item's id, so a recycled row
        // plays the clip of the message it now shows.
        holder.voiceLayout.setVisibility(View.VISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_voice);
        holder.voiceIcon.setOnClickListener(new MessageVoicePlayClickListener(item.getCOptId(), holder.voiceIcon, (TopBannerActivity) context));
      } else {
        holder.voiceLayout.setVisibility(View.INVISIBLE);
        holder.typeIcon.setImageResource(R.drawable.ic_msg_notice);
      }
      // The time uses the same creation timestamp as the date header, formatted as hours and
      // minutes.
      holder.timeText.setText(Utils.getStringDate("HH:mm", item.getDCreated()));
      holder.contentText.setText(item.getTitle());

      // The read state is compared as the string "1"; any other value hides the marker.
      if (item.getIReadState().equals("1")) {
        holder.readIcon.setVisibility(View.VISIBLE);
      } else
        holder.readIcon.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items != null ? (MessageListItem) items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Returns 1 for items with an id and 0 otherwise; the value must stay below getViewTypeCount,
    // and both types inflate the same layout.
    if (TextUtils.isEmpty(((MessageListItem) items.get(position)).getId())) {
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
    MessageListAdapter$ContactListViewHolder holder = null;
    // Views are looked up only on first inflation; recycled rows take their holder from the tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_message_list, null);
      holder = new MessageListAdapter$ContactListViewHolder(this, convertView);
      convertView.setTag(holder);
    } else {
      holder = (MessageListAdapter$ContactListViewHolder) convertView.getTag();
    }

    bindView(holder, position);
    return convertView;
  }
}
