/*
 * Shows an operator's device groups in a swipeable list, deletes a group after a confirm popup,
 * and opens a group when its row is tapped. onCreate reads the operator id from the intent and
 * calls showEmergencyPopup to wire up the adapter, swipe menu and click handlers. onResume then
 * reloads the list from the server each time the screen comes back to the front. Both the load
 * reply and the delete reply change the shared groups list in place, refresh the adapter and show
 * emptyImage when no groups remain. A state-1 reply with code 100 ends the session and opens the
 * login screen two seconds later.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.DeviceGroupListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroupListActivity extends TopBannerActivity {

    @InjectView(R.id.lvGroup)
    SwipeMenuListView groupListView;
    @InjectView(R.id.imgNull)
    ImageView emptyImage;
    /**
     * Built once in showEmergencyPopup over groups, so it must exist before either server reply
     * arrives and calls notifyDataSetInvalidated.
     */
    DeviceGroupListAdapter adapter;
    /**
     * Raw list shared by the adapter, the swipe handler and both replies; every entry is cast to
     * GroupListItem, so only that type may go in.
     */
    List groups = new ArrayList();
    /**
     * Operator id from the "id" intent extra, sent as optId in both the list request and the
     * delete request.
     */
    String operatorId;
    /**
     * Kept as a field so the confirm handler can read the group picked at swipe time, after the
     * confirm popup has closed.
     */
    GroupListItem selectedGroup;

    /**
     * Sets up the banner's left button to close the screen, attaches the adapter and installs the
     * swipe-to-delete menu and row-tap handling; it needs the injected views, so it runs only
     * after ButterKnife.inject.
     */
    private void showEmergencyPopup(){
        showLeftButton();
        setLeftButtonImage(R.drawable.btn_bell);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitltClick();
        adapter =  new DeviceGroupListAdapter(this, groups);
        groupListView.setAdapter(adapter);
        groupListView.setDividerHeight(0);
        // Every row gets exactly one menu item, the delete button, so it is always index 0 in the
        // click handler below; its width is 60 dp turned into pixels for the screen density.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
                        0x00)));
                deleteItem.setWidth(Utils.dp2px(DeviceGroupListActivity.this, 60));
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        groupListView.setMenuCreator(creator);

        groupListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes groups directly, which holds because the adapter was built over
                // this same list.
                selectedGroup = (GroupListItem) groups.get(position);
                switch (index) {
                    case 0:
                        showInfoTwoBtnPopup(getString(R.string.delete_group) + selectedGroup.getGroupName(), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideInfoTwoBtnPopup();
                                // Copied to a final local when the user confirms, so the reply
                                // removes the group that was confirmed even if another swipe
                                // replaces selectedGroup before the server answers.
                                final GroupListItem group = selectedGroup;

                                ApiParams params = new ApiParams();
                                params.put("groupId",group.getId());
                                params.put("optId", operatorId);
                                executeRequest("friendgroup/deleteGroup.action", params, 0, new Response.Listener<APIResult>() {
                                    @Override
                                    public void onResponse(APIResult apiResult) {
                                        // A null result shows the network error; states 0 and 2
                                        // both count as success.
                                        if (apiResult == null) {
                                            showInfoPopup(getString(R.string.network_error), null);
                                        } else if (apiResult.state == 0 || apiResult.state == 2) {
                                            // Removes the same object that was taken out of groups
                                            // at swipe time; afterwards the empty image is shown
                                            // only when the list has become empty.
                                            groups.remove(group);
                                            if(groups.size() == 0 ){
                                                emptyImage.setVisibility(View.VISIBLE);
                                            }else{
                                                emptyImage.setVisibility(View.GONE);
                                            }
                                            adapter.notifyDataSetInvalidated();
                                        } else if (apiResult.state == 1) {
                                            // A state-1 reply is acted on only when
                                            // lastRequestTime is later than getMyLoginTime();
                                            // otherwise it is dropped without any popup.
                                            if (lastRequestTime > getMyLoginTime()) {
                                                // Session no longer valid: clear login and go back to the login screen
                                                if(apiResult.code == 100){
                                                    showInfoPopup(getString(R.string.session_invalid), null);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MainActivity.clearLoginInfo();
                                                            Intent intent = new Intent(getApplication(), LoginActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    }, 2000);
                                                    // Returning here keeps the server message popup
                                                    // below from covering the session-invalid notice
                                                    // while the two-second delay runs.
                                                    return;
                                                }
                                                showInfoPopup(apiResult.message, null);
                                            }
                                        } else {
                                            showInfoPopup(getString(R.string.network_error), null);
                                        }

                                    }
                                });
                            }
                        });
                        break;
                }
                return false;
            }
        });
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int i, long l) {
                // Null items are skipped; any other item must be a GroupListItem, and its id is
                // passed to MainActivity.start.
                if(adapterView.getAdapter().getItem(i)!=null){
                    GroupListItem item = (GroupListItem) adapterView.getAdapter().getItem(i);
                    MainActivity.start(activity, item.getId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The banner's own buttons are handled by the superclass first; this screen adds only
        // imgBackTop, which smooth-scrolls the list back to the first row.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBackTop: {
                groupListView.smoothScrollToPosition(0);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and banner title are set before super.onCreate, and ButterKnife.inject follows it
        // so that the views it looks up already exist.
        setActivityView(R.layout.activity_device_group_list, R.string.top_banner_title_group_list);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // Read before showEmergencyPopup, which installs the delete handler that sends this id.
        operatorId = getIntent().getStringExtra("id");
        showEmergencyPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The progress popup is hidden in both the reply listener and the error listener, so it
        // closes on success and on failure alike.
        showProgressPopup();
        executeRequest("friendgroup/findgroupList.action", new ApiParams().with("optId", operatorId), 2, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult apiResult) {
                hideProgressPopup();
                setRightClickable(true);
                if (apiResult == null) {
                    showInfoPopup(getString(R.string.network_error), null);
                } else if (apiResult.state == 0 || apiResult.state == 2) {
                    SafeCloudApp.toast(apiResult.message);
                    // The result string is parsed as a JSON array of GroupListItem; for example, a
                    // reply holding three groups refills the list with those three, and an empty
                    // array takes the branch below.
                    List<GroupListItem> list = JSONArray.parseArray(apiResult.result, GroupListItem.class);
                    // An empty reply shows the empty image and clears groups.
                    if(list.size() == 0){
                        emptyImage.setVisibility(View.VISIBLE);
                        groups.clear();
                        adapter.notifyDataSetInvalidated();
                    }
                    else {
                        emptyImage.setVisibility(View.GONE);
                        // Cleared and refilled rather than reassigned, so the list object the
                        // adapter was built with stays the one shown.
                        groups.clear();
                        for (GroupListItem item : list) {
                            groups.add(item);
                        }

                        adapter.notifyDataSetInvalidated();
                    }
                } else if (apiResult.state == 1) {
                    // Same session check as in the delete reply: only replies to requests sent
                    // after the last login can send the user to the login screen.
                    if (lastRequestTime > getMyLoginTime()) {
                        // Session no longer valid: clear login and go back to the login screen
                        if(apiResult.code == 100){
                            showInfoPopup(getString(R.string.session_invalid), null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.clearLoginInfo();
                                    Intent intent = new Intent(getApplication(), LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                            return;
                        }
                        showInfoPopup(apiResult.message, null);
                    }
                } else {
                    showInfoPopup(getString(R.string.network_error), null);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressPopup();
                L.handleException(volleyError);
                SafeCloudApp.toast(R.string.data_error);
            }
        });
    }
}
