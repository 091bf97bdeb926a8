/*
 * Lets the user tick groups from the cached group list and then sends the chosen group ids to
 * addGroupMember. onCreate wraps each cached group in an unselected GroupSelectItem held in
 * selectedItems, and that list backs the adapter. Tapping a row flips its flag. The confirm button
 * calls submitSelection, which joins the selected ids, adds the optional "deviceId" extra as "ids"
 * and closes the screen on success.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.lorroren.tiancai.adapter.GroupSelectAdapter;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.model.GroupSelectItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectActivity extends TopBannerActivity {
    @InjectView(R.id.listView)
    SwipeMenuListView listView;

    GroupSelectAdapter adapter;

    /**
     * Holds GroupSelectItem objects in cache order, one per cached group, so list index i matches
     * adapter row i.
     */
    List selectedItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_group_select, R.string.title_select_group);
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);

        showEmergencyPopup();
    }

    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.top_btn_left);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every item starts unselected and copies only the name and id from the cached group.
        for (GroupListItem item : (List<GroupListItem>) FileCache.getCacheGroupList()) {
            GroupSelectItem sItem = new GroupSelectItem();
            sItem.setIsSelected(false);
            sItem.setGroupName(item.getGroupName());
            sItem.setId(item.getId());
            selectedItems.add(sItem);
        }

        adapter = new GroupSelectAdapter(this, selectedItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((GroupSelectItem) selectedItems.get(i)).setIsSelected(!((GroupSelectItem) selectedItems.get(i)).isSelected());

                // The flag has already been flipped in the backing list; this redraw makes the
                // change visible.
                adapter.notifyDataSetChanged();
            }
        });

        showRightText();
        setRightText(R.string.btn_confirm);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
    }

    final void submitSelection() {
        // Each selected id is prefixed with "|" and the leading one is then dropped: ids 3 and 7
        // build "|3|7" and are sent as "3|7". When nothing is selected the buffer stays empty,
        // nothing is deleted and the request is still sent.
        StringBuffer selectedGroupIds = new StringBuffer();
        for (Object item : selectedItems) {
            GroupSelectItem groupSelectItem = (GroupSelectItem) item;
            if (groupSelectItem.isSelected()) {
                selectedGroupIds.append("|" + groupSelectItem.getId());
            }
            // Logs the flag of every item, selected or not.
            L.i("GroupSelectItem_" + groupSelectItem.isSelected());
        }

        if (selectedGroupIds != null && selectedGroupIds.length() > 0) {
            selectedGroupIds.deleteCharAt(0);
        }

        ApiParams params = new ApiParams();
        params.with("groupId", selectedGroupIds.toString());

        // "ids" is added only when the launching intent carried a deviceId extra.
        if (getIntent().getStringExtra("deviceId") != null) {
            params.with("ids", getIntent().getStringExtra("deviceId"));
        }

        executeRequest("friendgroup/addGroupMember.action", params, 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult aPIResult) {
                if (aPIResult == null) {
                    showInfoPopup(getString(R.string.alert_net_error), null);
                } else if (aPIResult.state == 0
                        || aPIResult.state == 2) {
                    // State 0 or 2 counts as success, which shows a toast and closes the screen.
                    SafeCloudApp.toast(R.string.success_operation);

                    finish();
                } else if (aPIResult.state == 1) {
                    // State 1 is shown only for requests sent after the current login time. Code
                    // 100 shows the login-conflict alert and, after 2000 ms, clears login info and
                    // opens LoginActivity.
                    if (lastRequestTime > getMyLoginTime()) {
                        if (aPIResult.code == 100) {
                            showInfoPopup(getString(R.string.alert_login_conflict), null);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    MainActivity.clearLoginInfo();
                                    Intent intent = new Intent(getApplication(), LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                        } else {
                            showInfoPopup(aPIResult.message, null);
                        }
                    }
                }
            }
        });
    }
}
