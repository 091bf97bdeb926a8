/*
 * Lists a device owner's friends, whose id arrives as the "id" extra, in a swipe list where each
 * row can be deleted. onCreate binds the views and builds the adapter and swipe menu. Each
 * onResume refetches the list, refills the shared friendList in place, and then overwrites names,
 * nicknames and avatars from the cached user details. A delete confirmed from the swipe menu calls
 * the server and removes the row locally on success. Both requests handle the result the same way:
 * null result, success states 0 and 2, state 1 (with login-expiry handling), and any other state.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.DeviceFriendListAdapter;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheFriendList;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备好友列表
 *
 */
public class DeviceFriendListActivity extends TopBannerActivity {


    /**
     * Stays null until ButterKnife.inject runs in onCreate, so nothing may touch it earlier.
     */
    @InjectView(R.id.lvFriend)
    SwipeMenuListView listView;

    /**
     * Shown when friendList is empty and hidden otherwise, both after a load and after a delete.
     */
    @InjectView(R.id.imgNull)
    ImageView emptyImage;

    /**
     * The adapter is built on this exact list object, so it is only cleared and refilled, never
     * reassigned. Each change is followed by notifyDataSetInvalidated.
     */
    List<FriendListItem> friendList = new ArrayList<>();
    DeviceFriendListAdapter adapter;

    /**
     * Set when a swipe-menu item is tapped and read later by the delete confirmation and its
     * response. A newer tap replaces it before an earlier response arrives.
     */
    FriendListItem selectedFriend;
    /**
     * Copied from the launching Intent's "id" extra and sent as optId in both the list and delete
     * requests.
     */
    String ownerId;



    /**
     * Needs listView to be injected already, which is why onCreate calls it only after
     * ButterKnife.inject. Besides the swipe menu, it sets the back button to finish the activity.
     */
    private void showEmergencyPopup() {

        showLeftButton();
        setLeftButtonImage(R.drawable.back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitltClick();
        adapter = new DeviceFriendListAdapter(this, friendList);

        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // The creator adds one item per row, so that delete item is always menu index 0.
            @Override
            public void create(SwipeMenu menu) {
                // create the delete item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
                        0x00)));
                // set item width
                openItem.setWidth(Utils.dp2px(getApplicationContext(), 60));
                // set a icon
                openItem.setIcon(R.drawable.del);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes friendList directly, which matches the adapter because both
                // share the same list.
                selectedFriend = friendList.get(position);
                // Uses the nickname when it is non-empty and falls back to the plain name
                // otherwise, for example nickname "" with name "Li" shows "Li".
                String name = TextUtils.isEmpty(selectedFriend.getCNickname()) ? selectedFriend.getCName() : selectedFriend.getCNickname();
                switch (index) {
                    case 0:
                        showInfoTwoBtnPopup(getString(R.string.del_friend) + name, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is closed before the request, so nothing stops the
                                // user from confirming the same delete again.
                                hideInfoTwoBtnPopup();
                                ApiParams params = new ApiParams();
                                params.put("friendId", selectedFriend.getCFriendId());
                                params.put("optId", ownerId);
                                executeRequest("friendship/deleteFriend.action", params, 0, new Response.Listener<APIResult>() {
                                    @Override
                                    public void onResponse(APIResult result) {
                                        if (result == null) {
                                            //空结果，比如网络错误
                                            showInfoPopup(getString(R.string.net_error), null);
                                        } else if (result.state == 0 || result.state == 2) {
                                            // Removal uses equals on the stored object, so the row
                                            // that was tapped is the one removed. The empty image
                                            // then shows only when this was the last friend.
                                            friendList.remove(selectedFriend);
                                            if (friendList.size() == 0) {
                                                emptyImage.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyImage.setVisibility(View.GONE);
                                            }
                                            adapter.notifyDataSetInvalidated();

                                        } else if (result.state == 1) {
                                            // A state 1 result is acted on only when
                                            // lastRequestTime is later than getMyLoginTime.
                                            // Otherwise it is dropped without any message.
                                            if (lastRequestTime > getMyLoginTime()) {
                                                // Code 100 means the login has expired. After a
                                                // 2-second delay that lets the user read the popup,
                                                // the login info is cleared, LoginActivity is opened
                                                // and this screen is finished.
                                                if (result.code == 100) {
                                                    //登录过期
                                                    showInfoPopup(getString(R.string.result_legacy), null);
                                                    new Handler().postDelayed(new Runnable(){
                                                        @Override
                                                        public void run() {
                                                            MainActivity.clearLoginInfo();
                                                            Intent loginIntent = new Intent(getApplication(), LoginActivity.class);
                                                            startActivity(loginIntent);
                                                            finish();
                                                        }

                                                    }, 2000);

                                                } else {
                                                    showInfoPopup(result.message, null);
                                                }
                                            }
                                        } else {
                                            //错误信息
                                            showInfoPopup(getString(R.string.net_error), null);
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title are passed in before super.onCreate. Injection and ownerId follow
        // it, so showEmergencyPopup finds listView bound.
        setActivityView(R.layout.act_device_allfriend, R.string.settlephone);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        ownerId = getIntent().getStringExtra("id");
        showEmergencyPopup();


    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so the list is reloaded each time, including
        // after a delete.
        super.onResume();
        showProgressPopup();
        //直接获取该用户的亲友列表
        ApiParams params = new ApiParams().with("optId", ownerId).with("dataVer", "0");
        executeRequest("friendship/findfriendsListV2.action", params, 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult result) {
                if (result == null) {
                    //空结果，比如网络错误
                    showInfoPopup(getString(R.string.net_error), null);
                } else if (result.state == 0 || result.state == 2) {
                    SafeCloudApp.toast(result.message);
                    // The payload is parsed twice: result.result into a CacheFriendList, then that
                    // object's getResult string into FriendListItem rows.
                    CacheFriendList cacheFriendList = JSONObject.parseObject(result.result, CacheFriendList.class);
                    List<FriendListItem> items = JSONArray.parseArray(cacheFriendList.getResult(), FriendListItem.class);
                    // With no friends the progress popup is hidden right away. Otherwise it stays
                    // up until the cached-detail lookup below answers.
                    if (items.size() == 0) {
                        hideProgressPopup();
                        friendList.clear();
                        adapter.notifyDataSetInvalidated();
                        emptyImage.setVisibility(View.VISIBLE);

                    } else {
                        emptyImage.setVisibility(View.GONE);
                        // Cleared and refilled rather than replaced, so the adapter keeps pointing
                        // at the current data.
                        friendList.clear();
                        for (FriendListItem fi : items) {
                            friendList.add(fi);

                        }
                        adapter.notifyDataSetInvalidated();
                        // Server rows are shown first. This lookup then overwrites name, nickname
                        // and avatar for each cached user whose id equals a row's CFriendId. The
                        // inner break stops at the first match, and rows with no cached entry keep
                        // their server values. A null infoList leaves the list unchanged.
                        SafeCloudApp.getmCache().getSelectedFriendDetailList(context, items, 2, new FileCache.UserInfoListener<List>() {
                            @Override
                            public void onResponse(List infoList) {
                                hideProgressPopup();
                                if (infoList != null) {
                                    for (CacheUserInfo fi : (List<CacheUserInfo>) infoList) {
                                        String userId = fi.getId();
                                        for (FriendListItem fu : friendList) {
                                            if (userId.equals(fu.getCFriendId())) {
                                                fu.setCName(fi.getCName());
                                                fu.setCNickname(fi.getFriendNickname());
                                                fu.setCAvatar(fi.getCAvatar());
                                                break;
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetInvalidated();
                                }
                            }
                        });
                    }

                } else if (result.state == 1) {
                    if (lastRequestTime > getMyLoginTime()) {
                        if (result.code == 100) {
                            //登录过期
                            showInfoPopup(getString(R.string.result_legacy), null);
                            new Handler().postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    MainActivity.clearLoginInfo();
                                    Intent loginIntent = new Intent(getApplication(), LoginActivity.class);
                                    startActivity(loginIntent);
                                    finish();
                                }

                            }, 2000);

                        } else {
                            showInfoPopup(result.message, null);
                        }
                    }
                } else {
                    //错误信息
                    showInfoPopup(getString(R.string.net_error), null);
                }
            }
        }, new Response.ErrorListener() {
            // A transport failure hides the progress popup, logs the error and shows a toast
            // instead of a popup.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressPopup();
                L.handleException(volleyError);
                SafeCloudApp.toast(R.string.network_failed);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgTitleRight:
                // Tapping the title's right image scrolls the list smoothly back to the first row.
                listView.smoothScrollToPosition(0);
                break;
        }
    }


}
