/*
 * Background task that resyncs contacts, loads all chat groups and conversations, and then
 * refreshes MainActivity. If the contact sync throws, the task is cancelled, and that logs the
 * user out and shows a failure toast.
 */
package com.lorroren.tiancai;

import android.os.AsyncTask;

import com.lorroren.tiancai.utils.L;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class MainActivity$ResumeHxTask extends AsyncTask<String, Integer, String> {
    final MainActivity activity;

    MainActivity$ResumeHxTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            activity.syncContacts();
        } catch (Exception e) {
            // Cancelling makes onCancelled run instead of onPostExecute, so refreshAll is skipped.
            // The loading calls below still run in this thread.
            cancel(true);
            L.handleException(e);
        }
        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();
        return null;
    }

    @Override
    protected void onPostExecute(String t) {
        super.onPostExecute(t);
        activity.refreshAll();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        SafeCloudApp.getInstance().logout(null);
        SafeCloudApp.toast(R.string.sync_friend_failed);
    }

    @Override
    protected void onPreExecute() {
        System.out.println("pretExecute------");
        super.onPreExecute();
    }
}
