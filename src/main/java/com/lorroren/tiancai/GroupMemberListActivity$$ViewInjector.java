/*
 * Binds the three view fields of the member list activity to layout views looked up by id.
 * findRequiredView also takes a text naming each field. reset sets the same three fields back to
 * null.
 */
package com.lorroren.tiancai;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorroren.tiancai.ui.MyLetterListView;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class GroupMemberListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GroupMemberListActivity target, Object source) {
        target.listView = (SwipeMenuListView) finder.findRequiredView(source, R.id.lv_member, "field 'mListView'");
        target.letterListView = (MyLetterListView) finder.findRequiredView(source, R.id.letterListView, "field 'letterListView'");
        target.addFriendLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_add_friend, "field 'mRlAddFriend'");
    }

    /**
     * Clears exactly the fields that inject assigned, so the activity keeps no references to views
     * from a torn-down layout.
     */
    public static void reset(GroupMemberListActivity target) {
        target.listView = null;
        target.letterListView = null;
        target.addFriendLayout = null;
    }
}
