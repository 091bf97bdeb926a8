/*
 * Picasso transformation that crops a loaded image to a circle, frames it with a border chosen by
 * group and may add a star badge below it. key() differs for each style, group and online value,
 * so Picasso caches each variant separately.
 */
package com.lorroren.tiancai.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;

import com.lorroren.tiancai.R;
import com.squareup.picasso.Transformation;

public class AvatarTransformer implements Transformation {
	int style;
	String group;
	Context context;
	boolean online=false;


	public AvatarTransformer(Context context, int style, String group) {
	  this(context,style,group,true);
	}

	public AvatarTransformer(Context context, int style, String group, boolean online) {
		this.style = style;
		this.group = group;
		this.context=context;
		this.online=online;
	}

	@Override
	public String key() {
		return "Avatar" + style + group+(online?"online":"offline");
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap ret = null;
		Bitmap bgImg = null;
		// With a null source or group the method returns null.
		if (source != null && group != null) {
			if (group.equals("A")) {
				bgImg = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.head_b)).getBitmap();
			} else {
				bgImg = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.head_p)).getBitmap();
			}
			int w = bgImg.getWidth();
			int h = bgImg.getHeight();
			int orgw = source.getWidth();
			int orgh = source.getHeight();
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			ret = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(ret);
			// Centre and radius come from the frame width only. For example, a 100x120 frame gives
			// centre (50,50) and radius 49, and an 80x80 source is drawn at (10,10), so SRC_IN
			// keeps only the source pixels inside that circle.
			canvas.drawCircle(w / 2, w / 2, w / 2 - 1, mPaint);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(source, (w - orgw) / 2, (w - orgh) / 2, mPaint);
			source.recycle();
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			canvas.drawBitmap(bgImg, 0, 0, mPaint);
			// Every style except 5 adds ic_focus, centred horizontally with its middle at y = w.
			if(style!=5){
				BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_focus);
				Bitmap starBmi = bd.getBitmap();
				int starw = starBmi.getWidth();
				int starh = starBmi.getHeight();
				canvas.drawBitmap(starBmi, (w - starw) / 2, w - (starh / 2), mPaint);
			}
		}
		return ret;

	}
}
