/*
 * Lets the user buy more validity time for one device. The device id and current expiry date come
 * from the launching Intent, or from saved state after recreation. A product list is fetched and
 * shown in a single-select grid, and each pick previews the expiry before and after. Tapping the
 * recharge row creates an order on the server and runs the Alipay PayTask on a worker thread. The
 * pay result reaches DeviceRechargeHandler on the main thread, which re-enables the row and
 * reports the outcome.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.RechargeGridAdapter;
import com.lorroren.tiancai.alipay.PayResult;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.PayInfo;
import com.lorroren.tiancai.model.RechargeItem;
import com.lorroren.tiancai.ui.NoScrollGridView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class DeviceRechargeActivity extends TopBannerActivity {

    /**
     * Message `what` values that DeviceRechargeHandler switches on; the pay thread sends
     * SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @InjectView(R.id.rl_recharge)
    RelativeLayout rlRecharge;
    @InjectView(R.id.gv_recharge)
    NoScrollGridView gvRecharge;
    @InjectView(R.id.txt_before_recharge)
    TextView txtBeforeRecharge;
    @InjectView(R.id.txt_after_recharge)
    TextView txtAfterRecharge;

    /**
     * Filled in onCreate. validDate carries a fixed time suffix so Utils.getDate can parse it as a
     * date-time.
     */
    String deviceId;
    String validDate;
    /**
     * Starts as an empty item, so its id stays empty until a grid cell is picked; onClick checks
     * this.
     */
    RechargeItem selectedItem = new RechargeItem();

    /**
     * Holds the activity only weakly, so a pay thread that outlives the screen does not keep it in
     * memory.
     */
    public DeviceRechargeHandler handler = new DeviceRechargeHandler(new WeakReference<DeviceRechargeActivity>(this));

    /**
     * Wires the back button and the two click targets to onClick, then starts the product request.
     */
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.en_back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceRechargeActivity.this.finish();
            }
        });

        findViewById(R.id.btn_recharge_help).setOnClickListener(this);
        rlRecharge.setOnClickListener(this);

        loadProducts();
    }

    /**
     * State 2 is the only success path; it parses `result` as a JSON array of RechargeItem and
     * binds it to the grid. States 0 and 1 show the server message, and null or any other state
     * shows a generic server error.
     */
    private void loadProducts(){
        ApiParams params = new ApiParams();
        params.with("id","XABUGCNPMNNJXGDZSMGHCFBLCEAKCOCT");
        executeRequest("product/secondProductList.action", params, 2, new Response.Listener<APIResult>() {
            public void onResponse(APIResult response) {
                if (response == null) {
                    showInfoPopup(getString(R.string.error_server_not_found), null);
                }else if(response.state == 0){
                    showInfoPopup(response.message, null);

                }else if(response.state == 1){
                    showInfoPopup(response.message, null);

                }else if(response.state == 2){
                    SafeCloudApp.toast(response.message);
                    final List<RechargeItem> list = JSON.parseArray(response.result, RechargeItem.class);
                    final RechargeGridAdapter adapter =new RechargeGridAdapter(DeviceRechargeActivity.this,list);
                    gvRecharge.setAdapter(adapter);
                    gvRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Single selection: clear every item, check the tapped one, then
                            // refresh the adapter so only one cell looks checked.
                            for(RechargeItem item:list){
                                item.setIsChecked(false);
                            }

                            list.get(position).setIsChecked(true);
                            selectedItem = list.get(position);
                            adapter.notifyDataSetChanged();

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(Utils.getDate(validDate));
                            txtBeforeRecharge.setText(DeviceRechargeActivity.this.getString(R.string.current_valid)+Utils.getStringDate("yyyy年MM月dd日",calendar.getTime()));

                            // Adds the SKU count as whole years. For example, a count of 2 shows
                            // an expiry two years after the current one.
                            calendar.add(Calendar.YEAR,selectedItem.getISkuCount());
                            txtAfterRecharge.setText(DeviceRechargeActivity.this.getString(R.string.after_recharge)+Utils.getStringDate("yyyy年MM月dd日",calendar.getTime()));
                        }
                    });
                }else{
                    showInfoPopup(getString(R.string.error_server_not_found), null);
                }
            }
        });
    }

    /**
     * Runs the base handling first, then this screen's own buttons.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_recharge:
                // Disabled at once so repeated taps cannot create duplicate orders. Every path
                // that ends without starting payment enables it again.
                rlRecharge.setEnabled(false);
                if(TextUtils.isEmpty(selectedItem.getId())){
                    showInfoPopup(getString(R.string.error_selectRechargeItem),null);
                    rlRecharge.setEnabled(true);
                    return;
                }
                showProgressPopup();
                ApiParams params = new ApiParams();
                // Orders one unit of the selected product for this device, with channel fixed at
                // "1".
                params.with("optId",deviceId).with("productId",selectedItem.getId()).with("productCount","1").with("channel","1");
                executeRequest("pay/createOrderToPay.action", params, 0, new Response.Listener<APIResult>() {
                    public void onResponse(APIResult response) {
                        hideProgressPopup();
                        if (response == null) {
                            showInfoPopup(getString(R.string.error_server_not_found), null);
                            rlRecharge.setEnabled(true);
                        }else if(response.state == 0 || response.state == 2){
                            SafeCloudApp.toast(response.message);
                            final PayInfo info = JSON.parseObject(response.result, PayInfo.class);

                            // PayTask.pay blocks until the user finishes in the payment UI, so it
                            // runs on a new thread. Its result string is passed back through the
                            // handler instead of touching views here.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask payTask = new PayTask(DeviceRechargeActivity.this);
                                    String result = payTask.pay(info.getPayInfo());

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        }else if(response.state == 1){
                            // An error from a request made before the latest login is ignored
                            // silently. For a newer request, code 100 shows a token error, and
                            // 2000 ms later login data is cleared, the login screen opens and this
                            // screen closes.
                            if (lastRequestTime > getMyLoginTime()) {
                                if (response.code == 100) {
                                    showInfoPopup(getString(R.string.error_token_error), null);
                                    final Handler h = new Handler();
                                    h.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.clearLoginInfo();
                                            Intent intent = new Intent(getApplication(), LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 2000);
                                } else {
                                    showInfoPopup(response.message, null);
                                }
                            }
                            rlRecharge.setEnabled(true);
                        }else{
                            showInfoPopup(getString(R.string.error_server_not_found), null);
                            rlRecharge.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure, the error is logged, the progress popup is hidden
                        // and the row is enabled again so the user can retry.
                        L.handleException(error);
                        SafeCloudApp.toast(R.string.error_http_request_error);
                        hideProgressPopup();
                        rlRecharge.setEnabled(true);
                    }
                });
                break;
            case R.id.btn_recharge_help:
                showInfoPopup(getString(R.string.how_to_purchase),null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title are set before super.onCreate, and ButterKnife injects the views
        // after it. The views must exist before showEmergencyPopup uses rlRecharge.
        setActivityView(R.layout.device_recharge_activity, R.string.device_title);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        deviceId = getIntent().getStringExtra("id");
        // Saved state overrides the Intent values. The saved validDate already has the time
        // suffix, so restoring it does not add the suffix twice.
        validDate = getIntent().getStringExtra("valid") + " 01:01:01";
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("id");
            validDate = savedInstanceState.getString("valid");
        }
        showEmergencyPopup();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", deviceId);
        outState.putString("valid", validDate);
    }

    /**
     * Static, and reaches the activity only through a WeakReference, so queued messages do not
     * hold the activity. If the activity has been collected, the message is dropped.
     */
    static class DeviceRechargeHandler extends Handler{
        private int messageCount =0;
        private WeakReference activityRef;
        public DeviceRechargeHandler(WeakReference<DeviceRechargeActivity> activityRef){
            this.activityRef=activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceRechargeActivity activity = (DeviceRechargeActivity)activityRef.get();
            if(activity!=null){
                // Drops any further queued pay-result messages, so only the message being handled
                // is reported.
                if(activity.handler.hasMessages(SDK_PAY_FLAG)){
                    activity.handler.removeMessages(SDK_PAY_FLAG);
                }
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                    {
                        // Payment has ended one way or another, so the row is enabled again here
                        // for every status.
                        activity.rlRecharge.setEnabled(true);
                        PayResult payResult = new PayResult((String) msg.obj);
                        payResult.getResult();

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            SafeCloudApp.toast("支付成功");
                            activity.finish();
                        } else {

                            // Status "8000" shows a pending message, and any other status shows a
                            // failure toast. In both cases the screen stays open, unlike on
                            // success.
                            if(TextUtils.equals(resultStatus, "8000")){
                                SafeCloudApp.toast("支付结果确认中");

                            }else{
                                SafeCloudApp.toast("支付失败");
                            }
                        }
                    }
                    break;
                    // Only shows the message object as text; nothing in this code sends
                    // SDK_CHECK_FLAG.
                    case SDK_CHECK_FLAG:
                    {
                        String resultStr = "检查结果为：" + msg.obj;
                        SafeCloudApp.toast(resultStr);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }
}
