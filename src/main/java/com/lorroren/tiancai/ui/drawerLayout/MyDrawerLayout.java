package com.lorroren.tiancai.ui.drawerLayout;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A DrawerLayout that leaves the rest of a gesture alone once a long press in the drawer's list
 * has started edit mode, so the drag that follows the long press does not slide the drawer.
 */
public class MyDrawerLayout extends DrawerLayout {

	private boolean mHasLongClicked;

	/**
	 * Called by the layout inflater.
	 */
	public MyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set by a long press; cleared when the next gesture starts.
	 */
	public void setmHasLongClicked(boolean hasLongClicked) {
		mHasLongClicked = hasLongClicked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mHasLongClicked = false;
		}
		if (mHasLongClicked) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
