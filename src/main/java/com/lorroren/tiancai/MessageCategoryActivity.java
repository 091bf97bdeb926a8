/*
 * Message category screen that binds its list and empty image, attaches an adapter over the
 * categories list and reloads the categories from the server on each resume. The reply handler
 * MessageCategoryActivity$1 refills that same list and notifies the adapter. Tapping a row opens
 * the messages of that category.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.adapter.MessageCategoryListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.MsgCategoryItem;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageCategoryActivity extends TopBannerActivity {

    ListView categoryList;
    ImageView emptyImage;
    /**
     * Initialised at construction so it exists before initViews hands it to the adapter. The reply
     * handler refills it.
     */
    List<MsgCategoryItem> categories = new ArrayList<>();
    MessageCategoryListAdapter adapter;

    /**
     * Shows a progress popup, which the reply handler hides, and then requests the category list.
     */
    private void showEmergencyPopup() {
        showProgressPopup();
        executeRequest("message/findMessageCategory.action", new ApiParams(), 0, new MessageCategoryActivity$1(this));
    }

    private void initViews() {
        showLeftButton();
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftClick(new MessageCategoryActivity$2(this));

        adapter = new MessageCategoryListAdapter(this, categories);
        categoryList.setAdapter(adapter);
        categoryList.setOnItemClickListener(new MessageCategoryActivity$3(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_message_category, R.string.title_activity_message_category);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on resume rather than in onCreate keeps the list current after returning from a
        // category.
        showEmergencyPopup();
    }

}
