/*
 * Shows a title bar with a back button that closes the screen, and loads an HTML page bundled with
 * the app into the web view.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lorroren.tiancai.ui.TopBannerActivity;

public class VolunteerProActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_volunteer_pro, R.string.title_about);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_return);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView wb = (WebView) findViewById(R.id.wv_content);
		wb.loadUrl("file:///android_asset/Backey.htm");
	}
}
