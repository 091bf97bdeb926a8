package com.lorroren.tiancai.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item in the middle, with visibleItems rows in all. A vertical
 * drag moves one item per row height; a cyclic wheel wraps around at either end.
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;
	/**
	 * Y where the drag last moved the wheel by a whole item.
	 */
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	/**
	 * Called by the layout inflater.
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The current item is kept, moved back into the new adapter's range if needed.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps on a cyclic wheel and is held to the first or last item
	 * otherwise. The changing listeners hear of any change.
	 */
	public void setCurrentItem(int index) {
		int count = adapter != null ? adapter.getItemsCount() : 0;
		if (count > 0) {
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		} else {
			index = Math.max(0, index);
		}
		if (adapter instanceof NumericWheelAdapter) {
			((NumericWheelAdapter) adapter).selected = index;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		float widest = paint.measureText("0000");
		int count = adapter != null ? adapter.getItemsCount() : 0;
		for (int i = 0; i < count && i < 200; i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				widest = Math.max(widest, paint.measureText(text));
			}
		}
		int width = resolveSize((int) (widest + textSize * 2) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter != null ? adapter.getItemsCount() : 0;
		if (count == 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		float rowHeight = itemHeight();
		paint.setColor(0x203399ff);
		canvas.drawRect(0, centerY - rowHeight / 2, getWidth(), centerY + rowHeight / 2, paint);
		int half = visibleItems / 2;
		for (int offset = -half - 1; offset <= half + 1; offset++) {
			int index = currentItem + offset;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setTextSize(offset == 0 ? textSize * 1.1f : textSize);
			paint.setColor(offset == 0 ? 0xff222222 : 0xff999999);
			float y = centerY + offset * rowHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging down shows earlier items: a drag of two row heights down moves back by two.
			int steps = (int) ((event.getY() - lastY) / itemHeight());
			if (steps != 0) {
				lastY += steps * itemHeight();
				setCurrentItem(currentItem - steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
