// Stand-in for DiscreteSeekBar: an Android SeekBar that reports changes to an
// OnProgressChangeListener and, while dragged, shows the value (through the NumericTransformer)
// in a small bubble above the thumb.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * This stub extends SeekBar; the library's DiscreteSeekBar is its own View.
 */
public class DiscreteSeekBar extends SeekBar {

	/**
	 * This stub has only the progress call; the library's listener also has onStartTrackingTouch
	 * and onStopTrackingTouch.
	 */
	public interface OnProgressChangeListener {
		void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);
	}

	/**
	 * This stub's transform returns the text; the library's NumericTransformer is an abstract
	 * class whose transform returns an int, and it uses transformToString only when
	 * useStringTransform is true.
	 */
	public interface NumericTransformer {
		String transform(int value);
	}

	private OnProgressChangeListener onProgressChangeListener;
	private NumericTransformer numericTransformer;
	private PopupWindow indicator;
	private TextView indicatorText;

	public DiscreteSeekBar(Context context) {
		super(context);
		init();
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (indicator != null && indicator.isShowing()) {
					indicatorText.setText(format(progress));
					placeIndicator(true);
				}
				if (onProgressChangeListener != null) {
					onProgressChangeListener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				showIndicator();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (indicator != null) {
					indicator.dismiss();
				}
			}
		});
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		onProgressChangeListener = listener;
	}

	public void setNumericTransformer(NumericTransformer transformer) {
		numericTransformer = transformer;
	}

	private String format(int value) {
		return numericTransformer != null ? numericTransformer.transform(value) : String.valueOf(value);
	}

	private void showIndicator() {
		if (getWindowToken() == null) {
			return;
		}
		if (indicator == null) {
			indicatorText = new TextView(getContext());
			indicatorText.setTextColor(Color.WHITE);
			indicatorText.setGravity(Gravity.CENTER);
			int pad = (int) (6 * getResources().getDisplayMetrics().density);
			indicatorText.setPadding(pad, pad / 2, pad, pad / 2);
			indicatorText.setBackgroundDrawable(new ColorDrawable(0xCC333333));
			indicator = new PopupWindow(indicatorText, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		indicatorText.setText(format(getProgress()));
		placeIndicator(false);
	}

	/** Puts the bubble above the thumb: at the share of the track that progress/max gives. */
	private void placeIndicator(boolean update) {
		indicatorText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int track = getWidth() - getPaddingLeft() - getPaddingRight();
		int thumbX = getPaddingLeft() + (getMax() > 0 ? track * getProgress() / getMax() : 0);
		int x = thumbX - indicatorText.getMeasuredWidth() / 2;
		int y = -getHeight() - indicatorText.getMeasuredHeight();
		if (update) {
			indicator.update(this, x, y, -1, -1);
		} else {
			indicator.showAsDropDown(this, x, y);
		}
	}
}
