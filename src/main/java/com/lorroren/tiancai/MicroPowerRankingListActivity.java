/*
 * Shows a ranking list fetched from the server each time the screen comes to the front. The
 * adapter is bound once to rankingItems, and each reply with a usable status refills that list in
 * place. The empty image is shown whenever no rankings are held.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.adapter.MicroPowerRankingListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.TopListOfHelp;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

public class MicroPowerRankingListActivity extends TopBannerActivity {

    @InjectView(R.id.lvRankingListView)
    ListView rankingListView;
    List     rankingItems = new ArrayList();
    MicroPowerRankingListAdapter adapter   ;
    @InjectView(R.id.imgNull)
    ImageView                    emptyImage;

    /**
     * Sets up the back button and binds the adapter to rankingItems. It uses rankingListView, so
     * it must run after ButterKnife.inject.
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
        adapter=new MicroPowerRankingListAdapter(this,rankingItems);
        rankingListView.setAdapter(adapter);
        rankingListView.setDividerHeight(0);
    }


    /**
     * Asks the server for the ranking with no parameters. A null result, state 1 and state 0 only
     * show a message. For any other state the parsed list replaces the current rankings.
     */
    public void getMiroHelpHistory() {
        showProgressPopup();
        executeRequest("microPower/findTopListOfHelp.action", new ApiParams(), -1, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult result) {
                hideProgressPopup();
                if (result == null) {
                    SafeCloudApp.toast(R.string.data_null);
                } else if (result.state == 1) {
                    SafeCloudApp.toast(result.message);
                } else if (result.state == 0) {
                    hideProgressPopup();
                    SafeCloudApp.toast(result.message);
                } else {
                    SafeCloudApp.toast(result.message);
                    List<TopListOfHelp> dataList = JSONArray.parseArray(result.result, TopListOfHelp.class);
                    // If parsing gives null, the rankings from the last load stay in place, and
                    // the empty image follows whatever is still held.
                    if(dataList!=null){
                        rankingItems.clear();
                        for (int i=0;i<dataList.size();i++){
                            rankingItems.add(dataList.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Only the empty image is switched. The list itself stays visible even when it
                    // has no rows.
                    if(rankingItems.size()==0){
                        emptyImage.setVisibility(View.VISIBLE);
                    }else{
                        emptyImage.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_micro_power_ranking_list,R.string.title_activity_micro_power_ranking_list);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        showEmergencyPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so coming back from another screen reloads the ranking
        // and replaces the old entries.
        getMiroHelpHistory();
    }
}
