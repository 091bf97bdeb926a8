/*
 * Picasso transformation that crops an image to a circle on a square canvas as wide as the input,
 * then recycles the input. Any exception is logged and yields null.
 */
package com.lorroren.tiancai.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lorroren.tiancai.utils.L;
import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {
	Context context;
	int circleKey;
	public CircleTransformation(){}
	public CircleTransformation(Context context,int circleKey) {
		this.context=context;
		this.circleKey=circleKey;
	}

	@Override
	public String key() {
		// The no-argument constructor leaves circleKey at 0, which gives the key circle0.
		return "circle"+circleKey;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap ret = null;
		try {
			if (source != null) {
				// Only the width is used: a 200x300 source yields a 200x200 bitmap that shows its
				// top 200 rows inside the circle.
				int size = source.getWidth();
				Paint mPaint = new Paint();
				mPaint.setAntiAlias(true);
				Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(output);
				canvas.drawCircle(size / 2, size / 2, size / 2, mPaint);
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(source, 0, 0, mPaint);
				source.recycle();
				ret = output;
			}
		} catch (Exception e) {
			L.handleException(e);
		}
		return ret;

	}
}
