/*
 * Shows the protocol page from the server's base URL in a WebView with JavaScript enabled. The
 * banner's left button closes the activity.
 */
package com.lorroren.tiancai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.ui.TopBannerActivity;

/**
 * 浏览器
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProtocolWebActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_protocol_web_view, R.string.title_protocol);
		super.onCreate(savedInstanceState);
		showLeftButton();
    	setLeftButtonImage(R.drawable.left_arrow);
    	setLeftClick(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ProtocolWebActivity.this.finish();
			}
    	});
		WebView webView = (WebView) findViewById(R.id.webView);
		// Links the page follows load in this same WebView instead of handing the URL to another
		// app.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				view.loadUrl(url); 
				return false; 
		    }
		});
	    WebSettings settings = webView.getSettings();
	    settings.setJavaScriptEnabled(true);
	    settings.setJavaScriptCanOpenWindowsAutomatically(true);
	    // A plain WebChromeClient is installed so the page can run its JavaScript features, such
	    // as dialogs.
	    webView.setWebChromeClient(new WebChromeClient());
	    webView.loadUrl(HomeClient.getBaseUrl() + "partner/app-protocol.html");
	}
}
