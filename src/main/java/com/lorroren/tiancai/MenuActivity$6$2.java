/*
 * Sets the message-center icon from an unread-count reply. A count of 0 shows the plain icon, and
 * any other value shows the new-message icon.
 */
package com.lorroren.tiancai;

import com.lorroren.tiancai.model.UnreadMessage;

class MenuActivity$6$2 implements Runnable {
    final MenuActivity$6 parent;
    final UnreadMessage message;

    MenuActivity$6$2(MenuActivity$6 parent, UnreadMessage message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        if (message.getUnreadMessage() == 0) {
            parent.activity.msgCenterImage.setImageResource(R.drawable.rc_center_back_image);
        } else {
            parent.activity.msgCenterImage.setImageResource(R.drawable.rc_have_new_msg_image);
        }
    }
}
