/*
 * Sign-out step posted after the token-expired message. It clears stored login info, starts the
 * login screen from the application context and finishes the message category screen.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class MessageCategoryActivity$1$1 implements Runnable {
    final MessageCategoryActivity$1 parent;

    MessageCategoryActivity$1$1(MessageCategoryActivity$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MainActivity.clearLoginInfo();
        Intent intent = new Intent(parent.activity.getApplication(), LoginActivity.class);
        parent.activity.startActivity(intent);
        parent.activity.finish();
    }
}
