/*
 * Shows the user's own Bluetooth devices, one row per BTDeviceSearchResult. Each row is labelled
 * with the friend nickname from the result's user info, or with the name from that info when the
 * nickname is empty. The bond icon is hidden on every row, so the lost icon is the only control.
 * Tapping it flips the result's monitor-lost flag, adds or removes the device's address in
 * SafeCloudApp's lost monitor, and calls notifyDataSetChanged. bindView then redraws the icon and
 * attaches the opposite listener.
 */
package com.lorroren.tiancai.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.BTDeviceSearchResult;

import java.util.List;

import butterknife.ButterKnife;

public class BluetoothMyDeviceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference. The lost-icon listeners change the BTDeviceSearchResult objects in this
     * list directly.
     */
    private List devices;
    private LayoutInflater inflater;

    public BluetoothMyDeviceAdapter(Context context, List devices) {
        this.context = context;
        this.devices = devices;
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * The lost icon's listener is replaced on every bind, so a reused row never keeps the handler
     * of a device it showed before.
     */
    private void bindView(ContactListViewHolder holder, int postion) {
        if (this.devices == null || this.devices.size() <= 0) {
            return;
        }
        final BTDeviceSearchResult result
                = (BTDeviceSearchResult) this.devices.get(postion);
        holder.nameText.setText(
                TextUtils.isEmpty(result.getUserInfo().getFriendNickname()) ?
                result.getUserInfo().getCName()
                        : result.getUserInfo().getFriendNickname());

        // INVISIBLE, unlike GONE, keeps the space the icon takes in the row layout.
        holder.bondImage.setVisibility(View.INVISIBLE);


        if (result.isMonitorLost()) {
            holder.lostImage.setImageResource(R.drawable.btn_lost_on);
            holder.lostImage.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void onClick(View v) {
                    // The flag changes before the refresh, so the redraw reads the new value. For
                    // example, a row with the flag true becomes false, its address is removed from
                    // the monitor, and the icon becomes btn_lost_off.
                    result.setIsMonitorLost(false);
                    SafeCloudApp.delLostMonitor(result.getDevice().getAddress());
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.lostImage.setImageResource(R.drawable.btn_lost_off);
            holder.lostImage.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void onClick(View v) {
                    result.setIsMonitorLost(true);
                    SafeCloudApp.addLostMonitor(result.getDevice().getAddress());
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getCount() {
        return this.devices != null ? this.devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.devices != null ? (BTDeviceSearchResult) this.devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ContactListViewHolder holder = null;

        // The holder is created once per inflated view and then found through the tag when the
        // view is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.device_list_item, null);
            holder = new ContactListViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ContactListViewHolder) convertView.getTag();

        bindView(holder, position);
        return convertView;

    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ContactListViewHolder {

        TextView nameText;
        ImageView bondImage;
        ImageView lostImage;

        public ContactListViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
