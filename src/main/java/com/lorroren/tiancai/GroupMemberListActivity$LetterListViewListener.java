/*
 * Reacts to touches on the side letter bar. It scrolls the list to the section for the touched
 * letter and shows that letter in the floating overlay for one second.
 */
package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.ui.MyLetterListView;

class GroupMemberListActivity$LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
	final GroupMemberListActivity activity;

	GroupMemberListActivity$LetterListViewListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onTouchingLetterChanged(final String s) {
        // Letters that have no section in letterIndex are ignored.
        if(activity.letterIndex.get(s)!=null) {
            int position = (Integer) activity.letterIndex.get(s);
            activity.listView.setSelection(position);
            // sectionLetters holds a value at each section start, and letterIndex only maps to
            // such positions.
            activity.overlayText.setText(activity.sectionLetters[position]);
            activity.overlayText.setVisibility(View.VISIBLE);
            // Removing the earlier hide first means the overlay disappears one second after the
            // last letter touched, not the first.
            activity.handler.removeCallbacks(activity.overlayThread);
            //延迟一秒后执行，让overlay为不可见
            activity.handler.postDelayed(activity.overlayThread, 1000L);
        }
    }
}
