/*
 * Jumps the contact list to a touched letter and flashes that letter in the overlay.
 */
package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.ui.MyLetterListView;

class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener{
	final ContactListActivity activity;
	LetterListViewListener(ContactListActivity activity){this.activity = activity;}
	@Override
	public void onTouchingLetterChanged(final String s) {
		// Letters without contacts are not in indexMap and are ignored. Any pending hide is
		// cancelled and posted anew, so the overlay disappears one second after the last letter
		// change.
		if (activity.indexMap.get(s) != null) {
			int position =  activity.indexMap.get(s);
			activity.listView.setSelection(position);
			activity.overlayText.setText( activity.sectionTitles[position]);
			activity.overlayText.setVisibility(View.VISIBLE);
			activity.handler.removeCallbacks( activity.overlayThread);
			
			//延迟让悬浮字母框消失
			activity.handler.postDelayed( activity.overlayThread, 1000);
		}
	}
}
