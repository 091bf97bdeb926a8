// Stand-in for circularavatar's JoinBitmaps: joins up to four avatars into one round picture
// (1: whole circle; 2: halves; 3: a half and two quarters; 4 or more: quarters of the first four).
package cn.kongnannan.circularavatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class JoinBitmaps {

	public static Bitmap createBitmap(int width, int height, List<Bitmap> bitmaps) {
		width = Math.max(1, width);
		height = Math.max(1, height);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		List<Bitmap> tiles = new ArrayList<Bitmap>();
		if (bitmaps != null) {
			for (Bitmap bitmap : bitmaps) {
				if (bitmap != null && !bitmap.isRecycled() && tiles.size() < 4) {
					tiles.add(bitmap);
				}
			}
		}
		if (tiles.isEmpty()) {
			return result;
		}
		Canvas canvas = new Canvas(result);
		Path circle = new Path();
		circle.addOval(new RectF(0, 0, width, height), Path.Direction.CW);
		canvas.clipPath(circle);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		int w2 = width / 2;
		int h2 = height / 2;
		switch (tiles.size()) {
		case 1:
			draw(canvas, tiles.get(0), new Rect(0, 0, width, height), paint);
			break;
		case 2:
			draw(canvas, tiles.get(0), new Rect(0, 0, w2, height), paint);
			draw(canvas, tiles.get(1), new Rect(w2, 0, width, height), paint);
			break;
		case 3:
			draw(canvas, tiles.get(0), new Rect(0, 0, w2, height), paint);
			draw(canvas, tiles.get(1), new Rect(w2, 0, width, h2), paint);
			draw(canvas, tiles.get(2), new Rect(w2, h2, width, height), paint);
			break;
		default:
			draw(canvas, tiles.get(0), new Rect(0, 0, w2, h2), paint);
			draw(canvas, tiles.get(1), new Rect(w2, 0, width, h2), paint);
			draw(canvas, tiles.get(2), new Rect(0, h2, w2, height), paint);
			draw(canvas, tiles.get(3), new Rect(w2, h2, width, height), paint);
			break;
		}
		// thin white seams between the tiles
		Paint seam = new Paint(Paint.ANTI_ALIAS_FLAG);
		seam.setColor(Color.WHITE);
		seam.setStrokeWidth(Math.max(1f, width / 45f));
		if (tiles.size() >= 2) {
			canvas.drawLine(w2, 0, w2, height, seam);
		}
		if (tiles.size() == 3) {
			canvas.drawLine(w2, h2, width, h2, seam);
		} else if (tiles.size() >= 4) {
			canvas.drawLine(0, h2, width, h2, seam);
		}
		return result;
	}

	/** Draws the middle part of bitmap that has dst's shape, scaled to fill dst. */
	private static void draw(Canvas canvas, Bitmap bitmap, Rect dst, Paint paint) {
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		Rect src;
		if ((long) bw * dst.height() > (long) bh * dst.width()) {
			int cw = Math.max(1, bh * dst.width() / Math.max(1, dst.height()));
			src = new Rect((bw - cw) / 2, 0, (bw + cw) / 2, bh);
		} else {
			int ch = Math.max(1, bw * dst.height() / Math.max(1, dst.width()));
			src = new Rect(0, (bh - ch) / 2, bw, (bh + ch) / 2);
		}
		canvas.drawBitmap(bitmap, src, dst, paint);
	}
}
