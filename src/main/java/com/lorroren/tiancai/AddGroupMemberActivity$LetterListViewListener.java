/*
 * For a touched letter that has a header row, jumps the list to that row and shows the letter in
 * the activity's overlay for one second.
 */
package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.ui.MyLetterListView;

 class AddGroupMemberActivity$LetterListViewListener
	implements MyLetterListView.OnTouchingLetterChangedListener {
	
	private AddGroupMemberActivity activity;
	AddGroupMemberActivity$LetterListViewListener(AddGroupMemberActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// Letters with no friends have no entry in the map, so touching them does nothing.
		if (activity.letterPositions.get(s) != null) {
			int position = (Integer) activity.letterPositions.get(s);
			activity.listView.setSelection(position);
			activity.overlayText.setText(activity.letterTitles[position]);
			activity.overlayText.setVisibility(View.VISIBLE);
			// Cancelling the pending hide first restarts the timer, so the overlay stays up while
			// the finger moves across letters.
			activity.handler.removeCallbacks(activity.overlayThread);
			activity.handler.postDelayed(activity.overlayThread, 1000);
		}
	}
}
