/*
 * Back-button handler for the message category screen that finishes the activity.
 */
package com.lorroren.tiancai;

import android.view.View;

class MessageCategoryActivity$2 implements View.OnClickListener {
    final MessageCategoryActivity activity;

    MessageCategoryActivity$2(MessageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
