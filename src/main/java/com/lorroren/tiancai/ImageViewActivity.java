/*
 * Shows one image full screen and closes on a tap. An empty or missing imagePath extra shows the
 * default avatar. Otherwise Picasso loads the id from the HomeClient image base URL, with a query
 * suffix that carries the screen width as both width and height, and falls back to the default
 * avatar on error.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.squareup.picasso.Picasso;

public class ImageViewActivity extends TopBannerActivity {
	@Override
	public void finish() {
		super.finish();
		// Putting this in finish means every close path, including the tap handler and Back, uses
		// the slide-out-bottom exit animation.
		overridePendingTransition(0, R.anim.slide_out_bottom);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_image_view);
		super.onCreate(savedInstanceState);
		ImageView image=(ImageView) findViewById(R.id.image);
		String imageId=getIntent().getStringExtra("imagePath");
		if (TextUtils.isEmpty(imageId)) {
			image.setImageResource(R.drawable.default_avatar);
		} else {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			String url = HomeClient.getImageUrl() + imageId + "?imageView2/1/w/" +width +"/h/"+width+"/interlace/1";
			Picasso
	        .with(this)
	        .load(url)
	        .error(R.drawable.default_avatar)
	        .into(image);
		}
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
