/*
 * Shows the user's groups from the cached group list in a swipeable list, re-fetches that list on
 * every resume and shows an empty-state image whenever the cache holds no items. onCreate
 * registers the layout, binds views and then wires the adapter, the add-group row, the swipe menus
 * and the row clicks in showEmergencyPopup. Swiping a row offers a delete or a quit action chosen
 * by the row's view type. Confirming sends a deleteGroup request, removes the group from the cache
 * on success and then syncs again. The selectedGroup field carries the swiped row from the menu
 * click into the confirm dialog and the response callback.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.lorroren.tiancai.adapter.GroupListAdapter;
import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Row data comes from FileCache rather than from a field here, so each handler reads the current
 * cache list when it runs.
 */
public class GroupListActivity extends TopBannerActivity {
    @InjectView(R.id.rl_add_group)
    RelativeLayout addGroupLayout;

    @InjectView(R.id.lv_group)
    SwipeMenuListView groupListView;

    @InjectView(R.id.img_null)
    ImageView emptyImageView;

    /**
     * Built over the list FileCache.getCacheGroupList() returned at setup; the callbacks redraw it
     * with notifyDataSetInvalidated after each cache change.
     */
    GroupListAdapter groupAdapter;

    /**
     * Set on each swipe-menu click and read later by the confirm handler and the response
     * callback, so it always holds the most recently swiped row.
     */
    GroupListItem selectedGroup;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on the title frame scrolls the list back to the top; super.onClick runs first for
        // every other view.
        switch (v.getId()) {
            case R.id.frame_title:
                groupListView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title are registered before super.onCreate runs, and ButterKnife.inject
        // must follow before showEmergencyPopup touches the bound views, or those fields would
        // still be null.
        setActivityView(R.layout.activity_group_list, R.string.title_group_list);
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);
        showEmergencyPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume refreshes the group list; on success the empty image is shown only when the
        // cache holds zero groups and the list is redrawn, while a failure shows the returned
        // message in a popup.
        SafeCloudApp.getmCache().refreshGroupList(2, new CacheInitializer.InitialListener<String>() {
            @Override
            public void onInitialSucceed(String result) {
                if (FileCache.getCacheGroupList().size() == 0) {
                    emptyImageView.setVisibility(View.VISIBLE);
                } else {
                    emptyImageView.setVisibility(View.GONE);
                }

                groupAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onInitialFailed(String message) {
                showInfoPopup(message, null);
            }
        });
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

        setTitltClick();

        // The adapter reads the cached list directly, and the divider is set to zero height.
        groupAdapter = new GroupListAdapter(this, FileCache.getCacheGroupList());
        groupListView.setAdapter(groupAdapter);
        groupListView.setDividerHeight(0);

        addGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a group requires a profile CName; TextUtils.isEmpty treats null and ""
                // alike, so either shows the complete-profile prompt instead of opening
                // AddGroupActivity.
                if (TextUtils.isEmpty(getMyInfo().getCName())) {
                    showInfoPopup(getString(R.string.alert_complete_profile_info), null);
                } else {
                    startActivity(new Intent(GroupListActivity.this, AddGroupActivity.class));
                }
            }
        });

        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Rows of view type 0 get a 60dp orange delete item and rows of type 1 get a
                // matching quit item; any other view type gets an empty menu.
                switch (menu.getViewType()) {
                    case 0:
                        SwipeMenuItem closeItem = new SwipeMenuItem(getApplicationContext());
                        closeItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66, 0)));
                        closeItem.setWidth(Utils.dp2px(GroupListActivity.this, 60));
                        closeItem.setTitle(getString(R.string.btn_delete_group));
                        closeItem.setTitleSize(18);
                        closeItem.setTitleColor(Color.WHITE);
                        menu.addMenuItem(closeItem);
                        break;

                    case 1:
                        SwipeMenuItem quitItem = new SwipeMenuItem(getApplicationContext());
                        quitItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66, 0)));
                        quitItem.setWidth(Utils.dp2px(GroupListActivity.this, 60));
                        quitItem.setTitle(getString(R.string.btn_quit_group));
                        quitItem.setTitleSize(18);
                        quitItem.setTitleColor(Color.WHITE);
                        menu.addMenuItem(quitItem);
                        break;
                }
            }
        };
        // set creator
        groupListView.setMenuCreator(creator);

        groupListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position indexes straight into the cache list, so the cache order has
                // to match the adapter's row order.
                selectedGroup = (GroupListItem) FileCache.getCacheGroupList().get(position);

                switch (index) {
                    // Each menu carries a single item, so index 0 is the only action, and both
                    // delete and quit go to the same deleteGroup endpoint.
                    case 0:
                        String message = new String();
                        // The prompt text is picked by view type and the group name is appended to
                        // it; a type 1 row reads as the quit alert followed by the name.
                        if (menu.getViewType() == 1) {
                            message = getString(R.string.alert_quiet_group);
                        } else if (menu.getViewType() == 0) {
                            message = getString(R.string.alert_close_group);
                        }

                        showInfoTwoBtnPopup(message + selectedGroup.getGroupName(), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideInfoTwoBtnPopup();

                                ApiParams params = new ApiParams();
                                params.put("groupId", selectedGroup.getId());

                                // State 0 or 2 counts as success, state 1 is a server-side
                                // rejection, and a null result or any other state is shown as a
                                // network error.
                                executeRequest("friendgroup/deleteGroup.action", params, 0, new Response.Listener<APIResult>() {
                                    @Override
                                    public void onResponse(APIResult apiResult) {
                                        if (apiResult == null) {
                                            GroupListActivity.this.showInfoPopup(getString(R.string.alert_net_error), null);
                                        } else if (apiResult.state == 0 || apiResult.state == 2) {
                                            // The group is removed from the cache first so the
                                            // list updates at once; the following refresh then
                                            // re-syncs, and if it fails onResume runs to refresh
                                            // again.
                                            SafeCloudApp.getmCache().deleteGroupListItem(selectedGroup.getId());
                                            if (FileCache.getCacheGroupList().size() == 0) {
                                                emptyImageView.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyImageView.setVisibility(View.GONE);
                                            }

                                            groupAdapter.notifyDataSetInvalidated();

                                            SafeCloudApp.getmCache().refreshGroupList(1, new CacheInitializer.InitialListener<String>() {
                                                @Override
                                                public void onInitialSucceed(String result) {
                                                    groupAdapter.notifyDataSetInvalidated();
                                                }

                                                @Override
                                                public void onInitialFailed(String message) {
                                                    onResume();
                                                }
                                            });
                                        } else if (apiResult.state == 1) {
                                            // Rejections are shown only when the last request was
                                            // sent after the current login time; older ones are
                                            // ignored. Code 100 is a login conflict, which shows
                                            // the alert, waits 2000 ms, clears login info, opens
                                            // LoginActivity and closes this screen.
                                            if (lastRequestTime > getMyLoginTime()) {
                                                if (apiResult.code == 100) {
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
                                                    showInfoPopup(apiResult.message, null);
                                                }
                                            }
                                        } else {
                                            GroupListActivity.this.showInfoPopup(getString(R.string.alert_net_error), null);
                                        }
                                    }
                                });
                            }
                        });
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // set item click
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose adapter item is null do nothing; otherwise MainActivity is opened
                // with the group's id.
                if (parent.getAdapter().getItem(position) != null) {

                    GroupListItem item = (GroupListItem) parent.getAdapter().getItem(position);

                    MainActivity.start(activity, item.getId());
                }
            }
        };
        groupListView.setOnItemClickListener(onItemClickListener);
    }

}
