/*
 * Shows the user's help history as a list loaded in pages of 20, picking the helping or other kind
 * of history from the "type" intent extra. onResume loads the first page through shareTo, which
 * replaces the list contents. After that, each load-more from the list footer calls loadMore,
 * which appends the next page. tailId holds the id of the last item shown and is sent as the
 * cursor for the next page. isLoading keeps a second load-more from starting while one is under
 * way, and finishRefresh clears it. Tapping an item opens its detail screen with the item's id.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alibaba.fastjson.JSONArray;
import com.lorroren.tiancai.adapter.MicroPowerHistoryListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.MicroHelpItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.ui.xlistview.XListView;
import com.lorroren.tiancai.utils.L;

import android.content.Intent;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MicroPowerMyHistoryActivity extends TopBannerActivity {

    @InjectView(R.id.lvHistoryListView)
    XListView historyListView;
    /**
     * The adapter is built on this same list object, so code changes the list in place and then
     * calls notifyDataSetChanged, rather than swapping the list for a new one.
     */
    List historyItems        = new ArrayList();
    MicroPowerHistoryListAdapter adapter   ;
    @InjectView(R.id.imgNull)
    ImageView                    emptyImage;
    String historyType;
    /**
     * tailId is empty until a page comes back with at least one item. While it is empty,
     * onLoadMore does no request, and onResume loads the first page again.
     */
    String                   tailId;
    /**
     * Set just before a load-more request is sent and cleared in finishRefresh, which runs on both
     * the success and the error path of loadMore.
     */
    private boolean isLoading;

    /**
     * Sets up the back button, the adapter, tapping an item, and paging. It must run after
     * ButterKnife.inject because it uses historyListView.
     */
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter=new MicroPowerHistoryListAdapter(this,historyItems);
        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MicroHelpItem item  = (MicroHelpItem)parent.getAdapter().getItem(position);
                if(item != null){
                    Intent intent = new Intent(activity, MicroPowerHelpDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            }
        });

        // Pull-to-refresh is turned off, so onRefresh is left empty. Only the load-more footer
        // starts new requests.
        historyListView.setPullRefreshEnable(false);
        historyListView.setPullLoadEnable(true);
        historyListView.setXListViewListener(new XListView.IXListViewListener(){

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // A load-more is ignored when no cursor exists yet or a request is already
                // running. In that case the footer's spinner is just stopped.
                if(!TextUtils.isEmpty(tailId) && !isLoading){
                    RequestManager.cancelAll(this);
                    isLoading = true;
                    loadMore(historyType);
                }
                else{
                    finishRefresh();
                }
            }
        });
    }

    /**
     * Loads the first page and replaces whatever was listed. type "helping" sends type=1, and any
     * other value sends type=2. type must not be null, since equals is called on it.
     */
    private void shareTo(String type) {
        int flag=0;
       if(type.equals("helping")){
          flag=1;
       }else{
           flag=2;
       }
        showProgressPopup();
        executeRequest("microPower/findHelpHistory.action", new ApiParams().with("type",flag),Request.Method.POST, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult result) {
                hideProgressPopup();
                // A null result, state 1 and state 0 only show a message. Items are parsed only
                // for any other state.
                if (result == null) {
                    SafeCloudApp.toast(R.string.data_null);
                } else if (result.state == 1) {
                    SafeCloudApp.toast(result.message);



                } else if (result.state == 0) {
                    hideProgressPopup();
                    SafeCloudApp.toast(result.message);
                } else {

                    SafeCloudApp.toast(result.message);

                    List<MicroHelpItem> helpItems = JSONArray.parseArray(result.result, MicroHelpItem.class);
                    // The list is cleared before the new items go in, so a reload on resume does
                    // not show the same items twice.
                    historyItems.clear();
                        // fewer than a full page of 20 means there is nothing more to load
                        if(helpItems.size()<20){
                        SafeCloudApp.toast(getString(R.string.no_more));
                        historyListView.setPullLoadEnable(false);
                        historyListView.setFooterDividersEnabled(false);
                    }
                           for (MicroHelpItem item : helpItems) {
                               historyItems.add(item);
                           }

                                adapter.notifyDataSetChanged();

                                if(historyItems.size()==0){
                                    emptyImage.setVisibility(View.VISIBLE);
                                    historyListView.setVisibility(View.GONE);
                                }else{
                                    emptyImage.setVisibility(View.GONE);
                                    historyListView.setVisibility(View.VISIBLE);
                                    // Saves the id of the last item as the cursor for loadMore.
                                    tailId = ((MicroHelpItem)historyItems.get(historyItems.size() - 1)).getId();
                                }
                            }

            }
        });



    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the current time. It also
     * clears isLoading, which lets onLoadMore send another request.
     */
    final void finishRefresh(){
        historyListView.stopRefresh();
        historyListView.stopLoadMore();
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        historyListView.setRefreshTime(timeStr);
        isLoading = false;
    }

    private void loadMore(String type) {
        // With no cursor there is nothing to page from, so this falls back to a full first-page
        // load.
        if (TextUtils.isEmpty(tailId)) {
            finishRefresh();

            shareTo(type);

        }else {
            int flag=0;
            if(type.equals("helping")){
                flag=1;
            }else{
                flag=2;
            }
            executeRequest("microPower/findHelpHistory.action",
                    new ApiParams().with("type",flag).with("id",tailId).with("historyOrNewest",1), -1, new Response.Listener<APIResult>() {
                @Override
                public void onResponse(APIResult rs) {
                    // Runs first on every reply so that isLoading is cleared even when the reply
                    // has no items.
                    finishRefresh();
                    if (rs == null) {
                        SafeCloudApp.toast(R.string.data_null);
                    } else if (rs.state == 1) {
                        SafeCloudApp.toast(rs.message);
                    } else if (rs.state == 0) {
                        hideProgressPopup();
                        SafeCloudApp.toast(rs.message);
                    } else {
                        SafeCloudApp.toast(rs.message);
                        // These items are added after the ones already listed. For example, 20
                        // listed plus 12 returned gives 32, and load-more is turned off because 12
                        // is less than 20.
                        List<MicroHelpItem> helpItems = JSONArray.parseArray(rs.result, MicroHelpItem.class);
                        if(helpItems.size()<20){
                            SafeCloudApp.toast(getString(R.string.no_more));
                            historyListView.setPullLoadEnable(false);
                            historyListView.setFooterDividersEnabled(false);
                        }
                        for (MicroHelpItem item : helpItems) {
                            historyItems.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        if(historyItems.size()==0){
                            emptyImage.setVisibility(View.VISIBLE);
                            historyListView.setVisibility(View.GONE);
                        }else{
                            emptyImage.setVisibility(View.GONE);
                            historyListView.setVisibility(View.VISIBLE);
                            tailId = ((MicroHelpItem)historyItems.get(historyItems.size() - 1)).getId();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    L.handleException(error);
                    SafeCloudApp.toast(R.string.network_failed);
                    finishRefresh();
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_my_micro_power_history,R.string.title_activity_my_micro_power_history);
        super.onCreate(savedInstanceState);
        // The views must be injected before showEmergencyPopup and the loads use historyListView
        // and emptyImage.
        ButterKnife.inject(this);
        historyType = getIntent().getStringExtra("type");
        if(savedInstanceState!=null){
            // A restored cursor does not make onResume skip the first-page load while the list is empty.
            tailId =savedInstanceState.getString("tailId") ;
        }
        showEmergencyPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a cursor was restored but the list is empty, the first page is still fetched, and
        // shareTo then resets the cursor from that page.
        if (TextUtils.isEmpty(tailId) || historyItems.isEmpty()) {
            shareTo(historyType);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty cursor is not saved, so after a restore tailId stays null and the first page
        // loads again.
        if (!TextUtils.isEmpty(tailId)) {
            outState.putString("tailId", tailId);
        }
    }
}
