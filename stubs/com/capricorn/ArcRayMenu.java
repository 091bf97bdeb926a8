// Stand-in for ArcRayMenu: a row holding a switch button and the menu's item views. The switch (or
// animateSwitch()) opens and closes the menu; a click on an item closes it and runs the item's
// listener.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArcRayMenu extends LinearLayout {

	public interface OnOpenListener {
		void onOpen(boolean isOpen);
	}

	/** The open/close callbacks of the older listener form (hideBg, onClose, onOpen). */
	public interface OpenListener {
		void hideBg();

		void onClose();

		void onOpen();
	}

	private final TextView switchButton;
	private final LinearLayout items;
	private OnOpenListener openListener;
	private boolean open;
	private boolean textShown = true;

	public ArcRayMenu(Context context) {
		this(context, null);
	}

	public ArcRayMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		switchButton = new TextView(context);
		switchButton.setGravity(Gravity.CENTER);
		switchButton.setTextSize(24);
		switchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				animateSwitch();
			}
		});
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		addView(switchButton, new LayoutParams(size, size));
		items = new LinearLayout(context);
		items.setOrientation(HORIZONTAL);
		addView(items, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		show(false);
	}

	public void setOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void addItem(View item, final OnClickListener listener) {
		items.addView(item);
		applyText(item, false);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (open) {
					animateSwitch();
				}
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/** Opens a closed menu, closes an open one. */
	public void animateSwitch() {
		show(!open);
		if (openListener != null) {
			openListener.onOpen(open);
		}
	}

	public void showText() {
		textShown = true;
		applyText(items, false);
	}

	public void hideText() {
		textShown = false;
		applyText(items, false);
	}

	private void show(boolean open) {
		this.open = open;
		items.setVisibility(open ? VISIBLE : GONE);
		switchButton.setText(open ? "\u00d7" : "+");
	}

	/** Shows or hides the labels (TextViews) inside the item views, never an item view itself. */
	private void applyText(View view, boolean label) {
		if (label && view instanceof TextView) {
			view.setVisibility(textShown ? VISIBLE : GONE);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyText(group.getChildAt(i), label || group != items);
			}
		}
	}
}
