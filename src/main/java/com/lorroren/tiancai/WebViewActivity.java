/*
 * Shows web content passed in by the launching intent: the content extra holds either a URL or raw
 * HTML, the type extra picks which, and a back button closes the screen.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorroren.tiancai.ui.TopBannerActivity;

public class WebViewActivity extends TopBannerActivity {
	
	int type;
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_webview, R.string.title_newsdetail);
		super.onCreate(savedInstanceState);

		showLeftButton();
		setLeftButtonImage(R.drawable.btn_return);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView wv = (WebView) findViewById(R.id.wv_detail);
		// Links clicked inside the page load in this same view.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
			view.loadUrl(url);
			return false;
			}
		});
		
		// A missing type extra gives -1, which matches neither branch, so nothing is loaded.
		type = getIntent().getIntExtra("type", -1);
		content = getIntent().getStringExtra("content");
		
		if(type == 0){
			// 加载需要显示的网页
			wv.loadUrl(content);
		}else if(type == 1){
			// Type 1 renders the content string itself as UTF-8 HTML with no base URL.
			wv.loadDataWithBaseURL(null, content , "text/html",  "utf-8", null);
		}
	}
}
