/*
 * Handles the message-category reply: it hides the progress popup and then branches on the reply
 * state. State 2 with a non-empty result refills the activity's category list from the parsed
 * items and refreshes the adapter. States 0 and 1 show the server message, and under state 1 code
 * 100 also signs the user out after 2 seconds. Whatever branch runs, the empty image shows
 * whenever the list holds no items.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.MsgCategoryItem;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.List;

class MessageCategoryActivity$1 implements Listener<APIResult> {
    final MessageCategoryActivity activity;

    MessageCategoryActivity$1(MessageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResult resp) {

        activity.hideProgressPopup();
        if (resp == null) {
            activity.showInfoPopup(activity.getString(R.string.network_exception), null);
        } else if (resp.state == 0) {
            activity.showInfoPopup(resp.message, null);
        } else if (resp.state == 1) {
            // State 1 replies are acted on only when lastRequestTime is later than the login time.
            // Otherwise nothing is shown.
            if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                // code 100: login token expired, return to the login screen
                if (resp.code == 100) {
                    activity.showInfoPopup(activity.getString(R.string.info_token_expired), null);
                    new Handler().postDelayed(new MessageCategoryActivity$1$1(this), 2000L);
                } else {
                    activity.showInfoPopup(resp.message, null);
                }
            }
        } else if (resp.state == 2 && !TextUtils.isEmpty(resp.result)) {
            SafeCloudApp.toast(resp.message);
            // The list is cleared before adding, so repeated resumes do not duplicate entries.
            activity.categories.clear();
            List<MsgCategoryItem> items = JSONArray.parseArray(resp.result, MsgCategoryItem.class);
            for (MsgCategoryItem item : items) {
                // Items named like the crew_message string are left out. For example, with three
                // items of which one has that name, two are shown.
                if (!(item.getCName().equals(activity.getString(R.string.crew_message)))) {
                    activity.categories.add(item);
                }
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.showInfoPopup(activity.getString(R.string.network_exception), null);
        }
        // This runs after every branch, so after an error the image reflects whatever the list
        // held before.
        if (activity.categories == null || activity.categories.size() == 0) {
            activity.emptyImage.setVisibility(View.VISIBLE);
        } else {
            activity.emptyImage.setVisibility(View.GONE);
        }
    }
}
