/*
 * Fills a list view with one row per Bluetooth device from a caller-supplied list, showing each
 * device's name. getView inflates a row only when no recycled view is passed in, and stores a
 * holder with the row's text view as the view's tag. bindView then writes the name for that
 * position.
 */
package com.lorroren.tiancai.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorroren.tiancai.R;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class BluetoothSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Elements are cast to BluetoothDevice. A null list makes getCount return 0, so no rows are
     * requested.
     */
    private List devices;

    public BluetoothSelectAdapter(Context context, List devices) {
        this.context = context;
        this.devices = devices;
        // Looked up once here and reused by every getView call.
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }


    private void bindView(BluetoothSelectAdapter.ContactListViewHolder holder, final int postion){
        // With a null or empty list nothing is written, so the row keeps whatever text it had.
        if (devices!=null && devices.size()>0){
            BluetoothDevice d = (BluetoothDevice) devices.get(postion);
            String deviceName = d.getName();
            // the device name starts with a fixed prefix that is not shown
            if (deviceName != null && deviceName.length() >= "device://".length()) {
                deviceName = deviceName.substring("device://".length());
            }
            holder.textView.setText(deviceName);
        }
    }

    @Override
    public int getCount() {
        return (devices!=null)?devices.size():0;
    }

    @Override
    public Object getItem(int position) {
        return (devices!=null)?(BluetoothDevice)devices.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BluetoothSelectAdapter.ContactListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bluetooth_device_select_item, null);
            holder = new BluetoothSelectAdapter.ContactListViewHolder(this, convertView);
            convertView.setTag(holder);
        }else{
            // A recycled row reuses its tagged holder instead of looking up the text view again.
            holder = (BluetoothSelectAdapter.ContactListViewHolder)convertView.getTag();
        }
        bindView(holder,position);
        return convertView;
    }

    static class ContactListViewHolder {
        @InjectView(R.id.txt_bluetooth_name)TextView textView;
        final BluetoothSelectAdapter adapter;
        public ContactListViewHolder(BluetoothSelectAdapter adapter,View view){
            this.adapter = adapter;
            // Sets textView from the view, using the id in its annotation.
            ButterKnife.inject(this,view);
        }
    }
}
