// Stand-in for swipemenulistview's SwipeMenuItem: one menu button (title, icon, background, width).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	private final Context context;
	private String title;
	private int titleColor;
	private int titleSize;
	private int iconRes;
	private Drawable background;
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setIcon(int resId) {
		iconRes = resId;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	String getTitle() {
		return title;
	}

	int getTitleColor() {
		return titleColor;
	}

	int getTitleSize() {
		return titleSize;
	}

	Drawable getIcon() {
		return iconRes == 0 ? null : context.getResources().getDrawable(iconRes);
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}
}
