/*
 * Builds the swipe menu for each conversation row: a single delete item with an orange background,
 * an icon and a fixed width.
 */
package com.lorroren.tiancai;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lorroren.tiancai.utils.Utils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class EaseConversationListActivity$3 implements SwipeMenuCreator {
	final EaseConversationListActivity activity;

	 EaseConversationListActivity$3(EaseConversationListActivity easeConversationListActivity) {
		activity = easeConversationListActivity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				this.activity.getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
				0x00)));
		// The width is 60 dp, turned into pixels for the current screen by Utils.dp2px, so the
		// button keeps its size on any density.
		deleteItem.setWidth(Utils.dp2px(this.activity.activity, 60));
		deleteItem.setIcon(R.drawable.ic_delete);
		menu.addMenuItem(deleteItem);
	}
}
