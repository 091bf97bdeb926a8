package com.lorroren.tiancai;

import com.lorroren.tiancai.model.UnreadMessage;
import com.lorroren.tiancai.utils.L;

class MainActivity$13$2
    implements Runnable
{

    final MainActivity$13 listener;

    final UnreadMessage msg;

    MainActivity$13$2(final MainActivity$13 listener, final UnreadMessage unreadMessage)
    {
        this.listener = listener;
        msg = unreadMessage;
    }

    @Override
    public void run()
    {
        L.i("getNewMessageNum_run"+""+msg.getUnreadMessage());
        // Any nonzero count, negative included, shows the unread image; only exactly 0 shows the
        // read one.
        if(msg.getUnreadMessage()==0)
        {
            listener.mainActivity.leftButton2.setImageResource(R.drawable.img_message);
        }
        else
        {
            listener.mainActivity.leftButton2.setImageResource(R.drawable.img_messaged);
        }
    }
}
