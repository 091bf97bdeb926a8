/*
 * Shows the help pages from the server in a WebView. The left button steps back through the
 * WebView's history and closes the activity only when there is nothing left to go back to. tel:
 * links open the phone dialer.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.ui.TopBannerActivity;

/**
 * 应用使用帮助
 *
 */
public class ReadmeActivity extends TopBannerActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_readme, R.string.title_readme);
		super.onCreate(savedInstanceState);
		showLeftButton();
    	setLeftButtonImage(R.drawable.left_arrow);
    	setLeftClick(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// webView is read only when the button is clicked. By then onCreate has assigned
				// it below.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					ReadmeActivity.this.finish();
				}
			}
    	});
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				// A tel: link goes to the dialer pre-filled with the number. Returning true stops
				// the WebView from trying to load it. Every other URL loads in this view.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);	
					return true;
				} else {
					view.loadUrl(url);
				}
				return false; 
		    }
		});
	    WebSettings settings = webView.getSettings();
	    settings.setJavaScriptEnabled(true);
	    settings.setJavaScriptCanOpenWindowsAutomatically(true);
	    webView.setWebChromeClient(new WebChromeClient());
	    webView.loadUrl(HomeClient.getBaseUrl() + "appstore/help-v3.1/help.html");
	}
}
