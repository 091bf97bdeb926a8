/*
 * Signs the user out: it clears stored login info, starts the login screen from the application
 * context and finishes the menu activity.
 */
package com.lorroren.tiancai;

import android.content.Intent;

class MenuActivity$6$1 implements Runnable {
    final MenuActivity$6 parent;

    MenuActivity$6$1(MenuActivity$6 parent) {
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
