package com.lorroren.tiancai.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.AddDeviceInfoActivity;
import com.lorroren.tiancai.LoginActivity;
import com.lorroren.tiancai.MainActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.BTDeviceSearchResult;
import com.lorroren.tiancai.model.ChangeSim;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

import java.util.List;

import butterknife.ButterKnife;

public class BluetoothOtherDeviceAdapter extends BaseAdapter {

    /**
     * Used inside the click and response listeners, where it is cast to TopBannerActivity and also
     * used to start activities.
     */
    Context context;
    private List devices;
    private LayoutInflater inflater;

    public BluetoothOtherDeviceAdapter(Context context, List devices) {
        this.context = context;
        this.devices = devices;
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Both icons get new listeners on every bind, so a reused row acts only for the device it now
     * shows.
     */
    private void bindView(ContactListViewHolder holder, int postion) {
        if (this.devices == null || this.devices.size() <= 0) {
            return;
        }
        final BTDeviceSearchResult result = ((BTDeviceSearchResult) this.devices.get(postion));

        holder.nameText.setText(result.getDevice().getName());

        if (result.isMonitorLost()) {
            holder.lostImage.setImageResource(R.drawable.btn_lost_on);
            holder.lostImage.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void onClick(View v) {
                    // The flag is set before notifyDataSetChanged so the next bind draws the icon
                    // from the new value.
                    result.setIsMonitorLost(false);
                    notifyDataSetChanged();
                    SafeCloudApp.delLostMonitor(result.getDevice().getAddress());
                }
            });
        } else {
            holder.lostImage.setImageResource(R.drawable.btn_lost_off);
            holder.lostImage.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void onClick(View v) {
                    result.setIsMonitorLost(true);
                    notifyDataSetChanged();
                    SafeCloudApp.addLostMonitor(result.getDevice().getAddress());
                }
            });
        }

        if (result.getDevice().getName().startsWith("backey://")) {
            holder.bondImage.setVisibility(View.VISIBLE);
            holder.bondImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiParams params = new ApiParams().with("sn", result.getDevice().getName().substring("backey://".length()));
                    ((TopBannerActivity) context).executeRequest("device/checkDevice.action", params, 0,
                            new Response.Listener<APIResult>() {
                                @Override
                                public void onResponse(APIResult response) {
                                    // A null reply ends with the generic error popup and nothing
                                    // else.
                                    if (response == null) {
                                        ((TopBannerActivity) context).showInfoPopup(context.getString(R.string.msg_generic_error), null);
                                        return;
                                    }

                                    // This branch is taken for state 0, or for state 2 when a
                                    // result body is present. The body is read as a ChangeSim, and
                                    // if that gives null, showTel is false.
                                    if (response.state == 0 || (response.state == 2 && !TextUtils.isEmpty(response.result))) {
                                        final ChangeSim changeSim = JSONObject.parseObject(response.result, ChangeSim.class);

                                        Intent intent = new Intent(context, AddDeviceInfoActivity.class);
                                        intent.putExtra("md5", result.getDevice().getName().substring("backey://".length()));
                                        intent.putExtra("showTel", changeSim != null && changeSim.getIChangeSim() == 2);// 如果是2显示tel
                                        context.startActivity(intent);

                                        return;
                                    } else if (response.state == 1) {
                                        // A state 1 reply is acted on only if the last request
                                        // time is later than the login time. Otherwise it is
                                        // dropped without any message.
                                        if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                                            if (response.code == 100) {
                                                ((TopBannerActivity) context).showInfoPopup(context.getString(R.string.msg_invalid_token), null);
                                                // The invalid-token popup stays up for 2000 ms. Then
                                                // the stored login is cleared, LoginActivity is
                                                // opened, and the hosting activity finishes.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MainActivity.clearLoginInfo();
                                                        Intent intent = new Intent(context, LoginActivity.class);
                                                        context.startActivity(intent);
                                                        ((TopBannerActivity) context).finish();
                                                    }
                                                }, 2000);

                                            } else {
                                                ((TopBannerActivity) context).addDevice(result.getDevice().getName().substring("backey://".length()), false);
                                            }
                                        }
                                    } else {
                                        ((TopBannerActivity) context).showInfoPopup(context.getString(R.string.msg_generic_error), null);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                // A network failure is logged and shown as a short toast, and
                                // nothing in the row changes.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    L.handleException(error);
                                    SafeCloudApp.toast(R.string.msg_network_issue);
                                }
                            });
                }
            });
        } else {
            holder.bondImage.setVisibility(View.INVISIBLE);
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

        // The view is inflated only when no recycled view is given, and the holder is kept in its
        // tag for reuse.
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
     * An inner class, so each holder refers back to its adapter. Its three fields are filled by
     * ButterKnife.inject.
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
