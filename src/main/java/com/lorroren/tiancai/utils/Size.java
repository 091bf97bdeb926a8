/*
 * Singleton that converts design sizes to the current screen. activate stores a context and
 * records the screen size; after that, w and h scale lengths from a design 720 wide and 1280 high,
 * and the setSize methods apply those scaled sizes to views. dip2px and px2dip use the stored
 * context's display density. Before activate, the context is null and the screen size is zero.
 */
package com.lorroren.tiancai.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Size {

	private static Size instance = null;

	public static synchronized Size $() {
		if (instance == null) {
			instance = new Size();
		}
		return instance;
	}

	private int screenHeight = 0;
	private int screenWidth = 0;
	private Context context;

	private Size() {
	}

	public int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 15 dp at density 1.5
		// gives 22.5 + 0.5 = 23 px.
		return (int) (dpValue * scale + 0.5f);
	}

	private DisplayMetrics getDisplayMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	public float getPositiveRatioOfHeightOfCurrentScreenTo1280() {
		return (float) getScreenHeight() / 1280.0f;
	}

	public float getPositiveRatioOfWidthOfCurrentScreenTo720() {
		return (float) getScreenWidth() / 720.0f;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public String getScreenRatioStr() {
		return getScreenWidth() + "x" + getScreenHeight();
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getViewHeight(View v) {
		// UNSPECIFIED specs let the view report the size it wants with no parent limit, and the
		// view is measured again on every call.
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	public int getViewWidth(View v) {
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredWidth();
	}

	public int px2dip(float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public Size activate(Context ctx) {
		context = ctx;
		if (context instanceof Activity) {
			// The decor view measures zero until its first layout pass, in which case the check
			// below falls back to the display metrics.
			screenWidth = ((Activity) context).getWindow().getDecorView()
					.getMeasuredWidth();
			screenHeight = ((Activity) context).getWindow().getDecorView()
					.getMeasuredHeight();

			// Only the width is tested, and both dimensions are replaced together.
			if (screenWidth <= 0) {
				screenWidth = getDisplayMetrics().widthPixels;
				screenHeight = getDisplayMetrics().heightPixels;
			}
		} else {
			screenWidth = getDisplayMetrics().widthPixels;
			screenHeight = getDisplayMetrics().heightPixels;
		}

		android.util.Log.v("devuser", "screen widht is " + screenWidth + " screen height is "
				+ screenHeight);

		// Returns the singleton, so calls can be chained as Size.$().activate(ctx).w(100).
		return instance;
	}

	public void setSize_fl(View v, int width, int height) {
		// The cast requires the view's parent to be a FrameLayout; params from any other parent
		// throw ClassCastException. A width or height of 0 leaves that dimension unchanged.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();

		if (width != 0) {
			lp.width = w(width);
		}
		if (height != 0) {
			lp.height = h(height);
		}

		v.setLayoutParams(lp);
	}

	public void setSize_ll(View v, int width, int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v
				.getLayoutParams();

		if (width != 0) {
			lp.width = w(width);
		}
		if (height != 0) {
			lp.height = h(height);
		}
		v.setLayoutParams(lp);
	}

	public void setSize_rl(View v, int width, int height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
				.getLayoutParams();

		if (width != 0) {
			lp.width = w(width);
		}
		if (height != 0) {
			lp.height = h(height);
		}

		v.setLayoutParams(lp);
	}

	/**
	 * 根据实际的高度与1280的比例去缩放传进来的长度
	 * 
	 * @param length
	 *            以1280为基准的长度
	 * @return （实际的高度/1280） *length
	 */
	public int h(int length) {
		// For example, on a screen 1920 pixels high the ratio is 1.5, so h(100) is 150.
		return (int) ((float) length * getPositiveRatioOfHeightOfCurrentScreenTo1280());
	}

	/**
	 * 根据实际的宽度与720的比例去缩放传进来的长度
	 * 
	 * @param length
	 *            以720为基准的长度
	 * @return （实际的宽度/720） *length
	 */
	public int w(int length) {
		// For example, on a screen 1080 pixels wide w(100) is 150.
		return (int) ((float) length * getPositiveRatioOfWidthOfCurrentScreenTo720());
	}

	// 按（实际高度-720）/实际高度的比例放大传进来的长度
	public int t(int length) {
// For example, with a height of 1280, (1280 - 720) / 1280 = 0.4375, so t(100) = 43.75 + 100,
// truncated to 143.
return   (int) ((float) (getScreenHeight() - 720) / (float) getScreenHeight() * length + length);
		
	}
}
